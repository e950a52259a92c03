/*
 * Loads one AdMob native ad and binds its assets into a NativeAdView that the caller supplies.
 * Each lifecycle event is reported through sendYandexReport and forwarded to an AdMobNativeEvents
 * listener. Callers must call setEvents first, then init, which skips the request when any of
 * three inherited flags is set and otherwise starts an asynchronous load. The loaded ad is kept in
 * adFromGoogle. After onLoaded, the set* methods look up each asset view by resource ID, fill it
 * or hide it when the asset is absent, and register the ad with the view. chooseLayout stands
 * apart and picks a layout index from screen width.
 */
package com.se.triad.managers.admob;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.se.triad.Manager;
import com.se.triad.PaidEvent;
import com.se.triad.TriadApplication;
import com.yandex.metrica.AdType;

public class AdMobNativeManager extends Manager {
	/**
	 * Null until the forNativeAd callback in init runs, so every set* method and onAdLoaded depend
	 * on a successful load.
	 */
	private NativeAd adFromGoogle;
	/**
	 * Derived in init by casting context, so context must be an Activity or init throws
	 * ClassCastException.
	 */
	private Activity activity;
	private Context context;
	/**
	 * Container whose child views the set* methods look up by resource ID; it is returned by
	 * getNativeAd.
	 */
	private NativeAdView nativeAdView;
	private AdMobNativeEvents events;


	/**
	 * Both constructors pass the same fixed value 3 to Manager; this one also supplies the ad unit
	 * ID explicitly.
	 */
	public AdMobNativeManager(TriadApplication application, String unitID, String name) {
		super(application, unitID, name, 3);
	}

	public AdMobNativeManager(TriadApplication application, String name) {
		super(application, name, 3);
	}

	/**
	 * Only stores its arguments and must precede init, which dereferences nativeAdView and casts
	 * context. The events listener may be null, because every callback catches the resulting
	 * NullPointerException.
	 */
	public void setEvents(Context context, NativeAdView nativeAdView, AdMobNativeEvents events){
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 setEvents(" + context + ", " + nativeAdView + ", " + events + ") ");
		this.events = events;
		this.context = context;
		this.nativeAdView = nativeAdView;
	}

	/**
	 * Returns 0 for displays up to 720 pixels wide and 1 for wider ones. For example, 720 gives 0
	 * and 1080 gives 1. It uses the default display's width in pixels, not in dp.
	 */
	public int chooseLayout(Activity activity) {
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 chooseLayout(" + activity + ") ");
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return (displayMetrics.widthPixels <= 720 ? 0 : 1);
	}

	public void init() {
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init() ");
		// Runs before the enable checks, so the view gets a hardware layer even when no ad is
		// requested.
		nativeAdView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		activity = (Activity) context;
		// Three early exits, checked in this order; each one leaves loadFlag and adFromGoogle
		// unchanged and sends no report.
		if (!enable){
			log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init() ");
			return;
		}
		if (clicklimitEnable){
			log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init() ");
			return;
		}
		if (requestTimeEnable){
			log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 3 init() ");
			return;
		}
		AdLoader adLoader = new AdLoader.Builder(activity.getApplicationContext(), unitID)
		.forNativeAd(nativeAd -> {
			// loadFlag and adFromGoogle are set here, before the listener callbacks read the ad.
			// events.onLoaded is called once, from onAdLoaded below.
			loadFlag = true;
			adFromGoogle = nativeAd;
			try {
				// Attaches a paid-event listener built from yMetrika, the native ad type, unitID
				// and this ad's response info. Any exception is only logged, so the ad still
				// counts as loaded.
				adFromGoogle.setOnPaidEventListener(new PaidEvent(yMetrika, AdType.NATIVE, unitID, adFromGoogle.getResponseInfo()));
			} catch (Exception e){
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
				e.printStackTrace();
			}
		})
		.withAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdClosed() ");
				super.onAdClosed();
				sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_dismiss", "");
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdClosed() _dismiss");
				try {
					// A null events listener throws here; the catch logs it, so the report above
					// is still sent and the callback returns normally.
					events.onDismiss();
					log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdClosed() ");
				} catch (NullPointerException e){
					log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
					e.printStackTrace();
				}
			}
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdFailedToLoad(" + adError + ") ");
				super.onAdFailedToLoad(adError);
				// Clears the load state so other code reading loadFlag sees no ad; adFromGoogle
				// keeps any ad from an earlier load.
				loadFlag = false;
				sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_failedload" + responseFormat("" + adError), "");
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdFailedToLoad(" + adError + ") _failedload" + responseFormat("" + adError));
				try {
					events.onFailedLoad();
					log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdFailedToLoad(" + adError + ") ");
				} catch (NullPointerException e){
					log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
					e.printStackTrace();
				}
			}
			@Override
			public void onAdOpened() {
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdOpened() ");
				super.onAdOpened();
				sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_show", "");
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdOpened() _show");
				try {
					events.onShow();
					log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdOpened() ");
				} catch (NullPointerException e){
					log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
					e.printStackTrace();
				}
			}
			@Override
			public void onAdLoaded(){
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdOpened() ");
				super.onAdLoaded();
				// Called before the reports, so the request time is recorded even if a later step
				// throws.
				updateAdRequestTime();
				sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_loaded", "");
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdOpened() _loaded");
				String responseString = "";
				// Only the first adapter response is reported; a null or empty list leaves
				// responseString empty, and responseFormat still receives it.
				if (adFromGoogle.getResponseInfo().getAdapterResponses() != null && adFromGoogle.getResponseInfo().getAdapterResponses().size() > 0){
					responseString += adFromGoogle.getResponseInfo().getAdapterResponses().get(0);
				}
				sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_response" + responseFormat(responseString), "");
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdOpened() _response" + responseFormat(responseString));
				try {
					events.onLoaded();
					log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 3 init()->onAdOpened() ");
				} catch (NullPointerException e){
					log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
					e.printStackTrace();
				}
			}
			@Override
			public void onAdClicked() {
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdClicked() ");
				super.onAdClicked();
				// Runs before events.onClick reads getClicks, so the listener receives the value
				// after this update.
				updateClickLimit();
				sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_click", "");
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdClicked() _click");
				try {
					events.onClick(getClicks());
					log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdClicked() " + getClicks());
				} catch (NullPointerException e){
					log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
					e.printStackTrace();
				}
			}
			@Override
			public void onAdImpression(){
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdImpression() ");
				super.onAdImpression();
				sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_impression", "");
				log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdImpression() _impression");
				try {
					events.onImpression();
					log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdImpression() ");
				} catch (NullPointerException e){
					log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
					e.printStackTrace();
				}
			}
		}).withNativeAdOptions(new NativeAdOptions.Builder()
		.build()).build();
		// Returns right away; the results arrive later through the callbacks above.
		adLoader.loadAd(getAdRequest(AD_CODE));
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 4 init() ");
	}

	/**
	 * Returns the view container given to setEvents, not the loaded NativeAd.
	 */
	public NativeAdView getNativeAd(){
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 getNativeAd() ");
		return this.nativeAdView;
	}

	public void setMedia(int resourceID){
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 setMedia(" + resourceID + ") ");
		// Unlike the other setters, this one does not call setNativeAd, so the media view receives
		// the ad's content only when a setter that calls setNativeAd runs afterwards.
		MediaView mediaView = nativeAdView.findViewById(resourceID);
		if (adFromGoogle.getMediaContent() == null) mediaView.setVisibility(View.GONE);
		else nativeAdView.setMediaView(mediaView);
	}

	public void setTitle(int resourceID){
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 setTitle(" + resourceID + ") ");
		// The view at resourceID must be a TextView, or the cast below throws. A missing headline
		// hides the view instead of leaving stale text.
		nativeAdView.setHeadlineView(nativeAdView.findViewById(resourceID));
		if (adFromGoogle.getHeadline() == null) nativeAdView.getHeadlineView().setVisibility(View.GONE);
		else ((TextView) nativeAdView.getHeadlineView()).setText(adFromGoogle.getHeadline());
		// Each setter re-registers the ad after binding its view, so the setters can be called in
		// any combination or order and the view still knows every asset view bound so far.
		nativeAdView.setNativeAd(adFromGoogle);
	}

	public void setIcon(int resourceID){
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 setIcon(" + resourceID + ") ");
		// The view must be an ImageView. The icon's drawable is set directly, and a null icon
		// hides the view.
		nativeAdView.setIconView(nativeAdView.findViewById(resourceID));
		if (adFromGoogle.getIcon() == null) nativeAdView.getIconView().setVisibility(View.GONE);
		else ((ImageView) nativeAdView.getIconView()).setImageDrawable(adFromGoogle.getIcon().getDrawable());
		nativeAdView.setNativeAd(adFromGoogle);
	}

	public void setBody(int resourceID){
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 setBody(" + resourceID + ") ");
		// Requires a TextView; a null body hides the view.
		nativeAdView.setBodyView(nativeAdView.findViewById(resourceID));
		if (adFromGoogle.getBody() == null) nativeAdView.getBodyView().setVisibility(View.GONE);
		else ((TextView) nativeAdView.getBodyView()).setText(adFromGoogle.getBody());
		nativeAdView.setNativeAd(adFromGoogle);
	}

	public void setButton(int resourceID){
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 setButton(" + resourceID + ") ");
		// The view must be a Button, because the call-to-action text goes through a Button cast.
		nativeAdView.setCallToActionView(nativeAdView.findViewById(resourceID));
		if (adFromGoogle.getCallToAction() == null) nativeAdView.getCallToActionView().setVisibility(View.GONE);
		else ((Button) nativeAdView.getCallToActionView()).setText(adFromGoogle.getCallToAction());
		nativeAdView.setNativeAd(adFromGoogle);
	}

	public void setRating(int resourceID){
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 setRating(" + resourceID + ") ");
		// getStarRating returns a Double, which is narrowed to float for RatingBar. For example,
		// 4.5 becomes 4.5f.
		nativeAdView.setStarRatingView(nativeAdView.findViewById(resourceID));
		if (adFromGoogle.getStarRating() == null) nativeAdView.getStarRatingView().setVisibility(View.GONE);
		else ((RatingBar) nativeAdView.getStarRatingView()).setRating(adFromGoogle.getStarRating().floatValue());
		nativeAdView.setNativeAd(adFromGoogle);
	}

	public void setPrice(int resourceID){
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 setPrice(" + resourceID + ") ");
		// Requires a TextView; a null price hides the view.
		nativeAdView.setPriceView(nativeAdView.findViewById(resourceID));
		if (adFromGoogle.getPrice() == null) nativeAdView.getPriceView().setVisibility(View.GONE);
		else ((TextView) nativeAdView.getPriceView()).setText(adFromGoogle.getPrice());
		nativeAdView.setNativeAd(adFromGoogle);
	}

	public void setStore(int resourceID){
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 setStore(" + resourceID + ") ");
		// Requires a TextView; a null store name hides the view.
		nativeAdView.setStoreView(nativeAdView.findViewById(resourceID));
		if (adFromGoogle.getStore() == null) nativeAdView.getStoreView().setVisibility(View.GONE);
		else ((TextView) nativeAdView.getStoreView()).setText(adFromGoogle.getStore());
		nativeAdView.setNativeAd(adFromGoogle);
	}

	public void setAdvertiser(int resourceID){
		log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 setAdvertiser(" + resourceID + ") ");
		// Requires a TextView; a null advertiser hides the view.
		nativeAdView.setAdvertiserView(nativeAdView.findViewById(resourceID));
		if (adFromGoogle.getAdvertiser() == null) nativeAdView.getAdvertiserView().setVisibility(View.GONE);
		else ((TextView) nativeAdView.getAdvertiserView()).setText(adFromGoogle.getAdvertiser());
		nativeAdView.setNativeAd(adFromGoogle);
	}
}
