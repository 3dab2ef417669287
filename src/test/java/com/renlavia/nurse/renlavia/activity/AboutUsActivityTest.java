/*
 * Drives the about screen and the screens it opens against the test backend. It checks the toolbar
 * and institution name, the detail fields and the service types, the page URL opened in the
 * WebView and the link to the server settings screen. Each next screen is built from the Intent
 * the previous one started, so its extras arrive as the app sends them. The second test changes
 * the saved server IP and port: a preset address picks a different institution, and an empty IP
 * gives a toast and a row that opens nothing.
 */
package com.renlavia.nurse.renlavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.Backend;
import com.renlavia.nurse.renlavia.KddApplication;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The wait ends on either outcome, a toast or a filled institution name, so a failed load
     * still returns instead of hanging.
     */
    private AboutUsActivity startLoaded() {
        final AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null || !text(about, R.id.tv_DeptName).isEmpty());
        return about;
    }

    @Test
    public void aboutShowsTheInstitutionItsDetailsAndPageAndOpensServerSettings() throws Exception {
        Backend.use();
        AboutUsActivity about = startLoaded();
        assertEquals("关于设置", text(about, R.id.toolbar_title));
        assertEquals("本机测试养老服务中心", text(about, R.id.tv_DeptName));

        about.findViewById(R.id.ll_dept).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        // Building the detail screen from the recorded Intent passes along the same extras the
        // about screen put in it.
        DeptDetailActivity detail = Robolectric.buildActivity(DeptDetailActivity.class, intent).setup().get();
        assertEquals("本机测试养老服务中心", text(detail, R.id.tv_DeptName));
        // Five fields are joined with single spaces so that one assertion checks them all in
        // order.
        assertEquals("王明 025-84000000 12 南京市 南京市玄武区中山路1号", text(detail, R.id.tv_Manager) + " "
                + text(detail, R.id.tv_Phone) + " " + text(detail, R.id.tv_Worker) + " "
                + text(detail, R.id.tv_Area) + " " + text(detail, R.id.tv_Deptaddr));
        assertEquals("助餐、保洁、助浴、医疗护理、陪同服务、添福商城", text(detail, R.id.tv_TypeOfService));

        detail.findViewById(R.id.btn_detail).performClick();
        intent = shadowOf(detail).getNextStartedActivity();
        // The expected URL is the ZJAVABASE constant plus the page path with the query no=3.
        String url = ConstansJsonUrl.ZJAVABASE + "example_xxt/company.html?no=3";
        assertEquals(url, intent.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("养老机构", text(web, R.id.toolbar_title));
        // The Robolectric WebView only records the URL it was asked to load, so the page's content
        // is checked by fetching it directly below.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one string.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertEquals(true, page.contains("<h1>本机测试养老服务中心</h1>"));
        }

        about.findViewById(R.id.ll_setserver).performClick();
        assertEquals(SetServerAppActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSavedServersAddressPicksTheInstitutionAndAFailedAnswerOpensNothing() {
        Backend.use();
        // Saving the preset qjp IP and port before the screen starts makes it ask that server,
        // which answers with another institution.
        KddApplication.getInstance().setServerIp(KddApplication.qjp_serverIp, KddApplication.getInstance());
        KddApplication.getInstance().setServerPort(KddApplication.qjp_serverPort, KddApplication.getInstance());
        assertEquals("清江浦区居家养老服务中心", text(startLoaded(), R.id.tv_DeptName));

        // Only the IP is emptied; the port saved just before stays in place.
        KddApplication.getInstance().setServerIp("", KddApplication.getInstance());
        AboutUsActivity about = startLoaded();
        assertEquals("缺少服务器地址ip", ShadowToast.getTextOfLatestToast());
        // With no institution loaded, tapping the row starts no activity.
        about.findViewById(R.id.ll_dept).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
