#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that pom.xml copies to target/aar, links the
# app's res with theirs through Debian's aapt (API 29 framework-res), and writes what javac and
# Robolectric read. The committed R.java stays the app's R: res/values/public.xml pins its ids.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
gen=$t/generated-sources/r
rm -rf $t/aar-x $gen
mkdir -p $t/aar-x $gen $t/classes $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=(com.se.triad) # the ad library reads the app's ad units through its own R, as an Android library does
first="material navigation-common navigation-runtime navigation-fragment navigation-ui appcompat-1 appcompat-resources fragment"
for a in $(for f in $first; do ls $t/aar/$f*.aar; done; ls $t/aar/*.aar | grep -vE "/($(echo $first | tr ' ' '|'))"); do
    d=$t/aar-x/$(basename $a .aar)
    unzip -q -o $a -d $d
    case $d in */test-*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $out
    [ $out = $t/classes ] || continue
    if [ -d $d/res ]; then
        # aapt1 rejects some of this XML as shipped
        find $d/res -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
        find $d/res -name '*.xml' ! -path '*/values*' -exec sed -i 's|="@id/|="@+id/|g' {} +
        res+=(-S $d/res)
    fi
    [ -s $d/R.txt ] && pkgs+=("$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $gen --output-text-symbols $t -F $t/resources.ap_
rm $gen/com/zenridor/videosfplayer/R.java
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.zenridor.videosfplayer
EOF
