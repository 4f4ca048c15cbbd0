package com.rs.clean.specialist.ui.wb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.rs.clean.specialist.R;
import com.rs.clean.specialist.api.Net;
import com.rs.clean.specialist.host.Host;
import com.rs.clean.specialist.ui.mine.ProtectYHActivity;
import com.rs.clean.specialist.ui.splash.SplashActivityZs;
import com.rs.clean.specialist.util.MmkvUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The agreement pages: their URLs come from the server, WJSAActivity3 shows them. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {
    private String server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
    }

    /** The next started activity, which must be WJSAActivity3, once it has loaded a page. */
    private static ShadowWebView openedPage() throws InterruptedException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WJSAActivity3.class.getName(), intent.getComponent().getClassName());
        WJSAActivity3 page = Robolectric.buildActivity(WJSAActivity3.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        Net.await(() -> web.getLastLoadedUrl() != null);
        return web;
    }

    @Test
    public void settingsRowsFetchAndShowUserAgreementAndPrivacyPolicy() throws Exception {
        ProtectYHActivity settings = Robolectric.buildActivity(ProtectYHActivity.class).setup().get();
        settings.findViewById(R.id.rl_invite1).performClick();
        assertEquals(server + "protocol/2.html", openedPage().getLastLoadedUrl());
        settings.findViewById(R.id.rl_ys).performClick();
        assertEquals(server + "protocol/1.html", openedPage().getLastLoadedUrl());
        assertEquals(server + "protocol/1.html", MmkvUtil.getString("privacy_agreement"));
        assertEquals(server + "protocol/8.html", MmkvUtil.getString("detailed_list_agreement"));
    }

    @Test
    public void agreementDialogLinksShowThePagesStoredAtTheSplash() throws Exception {
        Robolectric.buildActivity(SplashActivityZs.class).setup();
        Net.await(() -> MmkvUtil.getString("user_agreement") != null);
        TextView links = ShadowDialog.getLatestDialog().findViewById(R.id.tv_agreement);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[0].onClick(links);
        assertEquals(server + "protocol/1.html", openedPage().getLastLoadedUrl());
        spans[1].onClick(links);
        assertEquals(server + "protocol/2.html", openedPage().getLastLoadedUrl());
    }

    @Test
    public void unknownKeyLoadsTheErrorPage() throws Exception {
        ProtectYHActivity settings = Robolectric.buildActivity(ProtectYHActivity.class).setup().get();
        WebJHelper.INSTANCE.showWeb1(settings, "no_such_agreement", "?", 0);
        assertEquals("https://error/", openedPage().getLastLoadedUrl());
    }
}
