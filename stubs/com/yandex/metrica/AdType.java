// Stand-in for AppMetrica (its served versions lack AdType): the ad types that paid events name; see README.
package com.yandex.metrica;

public enum AdType {
    BANNER, INTERSTITIAL, NATIVE, REWARDED, OTHER
}
