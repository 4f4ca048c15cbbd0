package com.rs.clean.specialist.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.RadioButton;

import com.rs.clean.specialist.R;
import com.rs.clean.specialist.api.Net;
import com.rs.clean.specialist.host.Host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the form, FeedbackViewModel, FeedbackRepository, RemoteDataSource, the server and back. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private FeedbackYHActivity form;

    @Before
    public void openForm() throws Exception {
        Host.startServer();
        form = Robolectric.buildActivity(FeedbackYHActivity.class).setup().get();
    }

    private void fill(String idea, String phone) {
        ((EditText) form.findViewById(R.id.et_idea)).setText(idea);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
    }

    @Test
    public void feedbackIsKeptByTheServerAndTheScreenCloses() throws Exception {
        RadioButton suggestion = form.findViewById(R.id.rb_jy);
        assertTrue(suggestion.isChecked());
        assertEquals(form.getResources().getColor(R.color.color_FFFFFF), suggestion.getCurrentTextColor());
        RadioButton complaint = form.findViewById(R.id.rb_ts);
        complaint.performClick();
        assertFalse(suggestion.isChecked());
        assertEquals(form.getResources().getColor(R.color.color_FFFFFF), complaint.getCurrentTextColor());
        String idea = "清理后卡顿 " + UUID.randomUUID();
        fill(idea, "13912345678");
        form.findViewById(R.id.tv_commit).performClick();
        Net.await(form::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("反馈已提交"));
        String kept = new String(Files.readAllBytes(Paths.get("target/stub-feedback.txt")), StandardCharsets.UTF_8);
        assertTrue(kept.contains("\t2\t13912345678\t" + idea + "\t"));
    }

    @Test
    public void formRules() {
        fill("建议", "1391234567");
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        fill("建议", "12912345678");
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        fill(" \n ", "13912345678");
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        fill(new String(new char[199]).replace('\0', '字'), "13912345678");
        assertNull(ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_idea)).append("字");
        assertEquals("已达到最大输入限制", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void contactDialogCopiesTheServiceNumber() {
        form.findViewById(R.id.tv_lxkf).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        contact.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) form.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        contact.findViewById(R.id.tv_cancel).performClick();
        assertFalse(contact.isShowing());
    }
}
