/*
 * Takes a URL from the launching intent's EXTRA_TEXT and loads it in a JavaScript-enabled WebView.
 * After each page finishes, injected JavaScript hands the full HTML back through the SCRAP
 * interface, which pushes it into a PublishSubject on the main thread. A subscription waits for
 * two quiet seconds and parses the latest HTML with Jsoup. It adds each new absolute img URL to a
 * two-column grid and hides the loading view. The OK button passes the checked images and page URL
 * to CreateSnapshotListActivity, while a missing or malformed URL shows a toast and closes the
 * screen.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Patterns;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.uis.adapter.WebScrapPhotoRecyclerViewAdapter;
import com.alvivex.it.utils.ErrorHandler;

import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class WebScrapActivity extends Activity {
    private final String TAG = getClass().getSimpleName();

    @Bind(R.id.web_scrap_webview) WebView browser;
    @Bind(R.id.list_web_scrap) RecyclerView list_web_scrap;
    @Bind(R.id.loading_web_scarp) View loading_web_scarp;
    WebScrapPhotoRecyclerViewAdapter adapter;
    private String webUrl;

    /**
     * Joins the JavaScript callback to the Rx pipeline; processHTML only calls onNext from the
     * main thread.
     */
    private PublishSubject<String> htmls = PublishSubject.create();
    private Subscription htmlSubscription;
    /**
     * Seconds, paired with TimeUnit.SECONDS below. If HTML arrives at 0s and again at 1.5s, only
     * the second copy is parsed, at 3.5s.
     */
    private final int THROTTLE_TIMEOUT_FOR_AJAX_LOADING = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog_web_scrap);
        ButterKnife.bind(this);

        /* 1. 리사이클러뷰, 어댑터 세팅. */
        list_web_scrap.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Created before the URL check, so the adapter exists on both the valid and the invalid
        // path.
        adapter = new WebScrapPhotoRecyclerViewAdapter(this);
        list_web_scrap.setAdapter(adapter);

        /* 2. 인텐트에서 URL text 를 받음. */
        webUrl = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        ErrorHandler.logDebug(TAG, "received url: " + webUrl);

        // The null test must come first, because matcher throws on a null input.
        if (webUrl != null && Patterns.WEB_URL.matcher(webUrl).matches()) { // URL 형식 맞는지 확인
            browser.getSettings().setJavaScriptEnabled(true); /* 3. 자바스크립트와 소통 */
            // Registered before loadUrl below, so the loaded page can reach window.SCRAP.
            browser.addJavascriptInterface(new JavaScriptHTMLScraper(htmls), "SCRAP");
            browser.setWebViewClient(new WebViewClient() { /* 4. 웹뷰가 페이지 로딩을 모두 마쳤을 때 유발되는 이벤트에 반응 */
                @Override
                public void onPageFinished(WebView view, String url) {
                    /* webview.html 을 안드로이드에서 호출해서 가져오고 싶지만 자바스크립트를 통해 획득하는 법밖에 없다. */
                    // 그리고 각각의 interface 는 java 메소드를 콜백으로 등록된다.
                    // callback 이 실행되면서 그 파라메터로 html 을 던져준다.
                    browser.loadUrl("javascript:window.SCRAP.processHTML('<html>'"
                            + "+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                }
            });

            // ajax 로딩때문에 웹뷰 로딩이 끝나고도 이미지 더 가져올 수 있음.
            htmlSubscription = htmls.asObservable()
                    .throttleWithTimeout(THROTTLE_TIMEOUT_FOR_AJAX_LOADING, TimeUnit.SECONDS)
                    .flatMap(new Func1<String, Observable<String>>() {
                        @Override
                        public Observable<String> call(String html) {
                            // Jsoup parsing happens here, off the main thread. The distinct below
                            // covers the whole stream, so an image already found in an earlier
                            // snapshot of the page is not added twice.
                            return extractImagesFromHTML(html);
                        }
                    })
                    .distinct() // ajax 로딩 때문에 url 두개가 다를 수 있지만 중복된 이미지 가능.
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String imageUrl) {
                            // Runs on the main thread because of observeOn. Each image hides the
                            // loading view again, which has no further effect, and appends one URL
                            // to the adapter.
                            ErrorHandler.logDebug(TAG, "html extracted!!");
                            ErrorHandler.logDebug(TAG, "image: " + imageUrl);
                            /* 6. 로딩중 표시 사라지게. */
                            loading_web_scarp.setVisibility(View.GONE);
                            /* 7. 웹사이트에서 뜯어진 html 을 이미지로 뽑아서 어댑터에 전달. */
                            adapter.addImageURL(imageUrl);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An error ends the subscription, so later HTML from the page is not
                            // processed.
                            ErrorHandler.logError(TAG, throwable);
                        }
                    });

            htmls.asObservable()
                    .throttleWithTimeout(THROTTLE_TIMEOUT_FOR_AJAX_LOADING, TimeUnit.SECONDS);

            /* 5. 웹뷰에 url 띄우기. */
            browser.loadUrl(webUrl);
        } else { // 올바른 url 이 아닐경우.
            // Shows the toast, then finishes without ever loading the page.
            ErrorHandler.showToast(MyApplication.getAppString(R.string.invalid_url));
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The grid's width is only known after layout. Each focus change, gained or lost, passes
        // the current width to the adapter.
        super.onWindowFocusChanged(hasFocus);
        /* 7. 리사이클러뷰 생성된 뒤에 어댑터에 크기 전달. */
        adapter.setDisplayWidth(list_web_scrap.getWidth());
    }

    @Override
    protected void onDestroy() {
        // Null when the URL was rejected, since the subscription is only made on the valid path.
        if (htmlSubscription != null) {
            htmlSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Static, so it keeps no reference to the activity, only the subject.
     */
    static class JavaScriptHTMLScraper {
        private PublishSubject extractedHtmls;
        public JavaScriptHTMLScraper(PublishSubject htmls) {
            extractedHtmls = htmls;
        }

        /**
         * The annotation is what lets page JavaScript call this method; the call arrives on a
         * WebView background thread.
         */
        @JavascriptInterface
        public void processHTML(String html) {
            // 결과적으로 여기서 html string 을 가져옴.
            ErrorHandler.showToastDebug(html);

            // 자바스크립트 스레드에서 호출되므로 메인 스레드에서 전달.
            final String finalHtml = html;
            // The emitted 0 is ignored; the only purpose is to move onNext onto the main thread.
            Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            extractedHtmls.onNext(finalHtml);
                        }
                    });
        }
    }

    /**
     * Using webUrl as the base URI lets absUrl resolve relative sources, so src "img/a.png"
     * becomes a full URL under webUrl. absUrl yields an empty string for a missing or unresolvable
     * src, and the filter drops it.
     */
    private Observable<String> extractImagesFromHTML(String html) {
        return Observable.from(Jsoup.parse(html, webUrl).getElementsByTag("img"))
                .map(new Func1<Element, String>() {
                    @Override
                    public String call(Element element) {
                        return element.absUrl("src");
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return !s.isEmpty();
                    }
                });
    }

    @OnClick(R.id.btn_back_policy_web_view) public void finishActivity() {
        finish();
    }
    @OnClick(R.id.btn_ok_web_scrap) public void goToCreateSnapshot() {
        // Does nothing but show a toast until at least one image is checked. The activity finishes
        // before starting the next one, so back does not return here.
        if (adapter.getCheckedImages().size() > 0) {
            finish();
            Intent intent = new Intent(getApplicationContext(), CreateSnapshotListActivity.class);
            intent.putExtra(CreateSnapshotListActivity.KEY_IMAGE_URL_LIST, adapter.getCheckedImages());
            intent.putExtra(CreateSnapshotListActivity.KEY_WEB_URL, webUrl);
            WebScrapActivity.this.startActivity(intent);
        } else {
            ErrorHandler.showToast("아직 선택된 사진이 없습니다.");
        }
    }
}
