/*
 * Drives the horoscope tab of MainActivity end to end under Robolectric. setUp starts the local
 * Host server before building the activity, then opens the tab. Each test first waits on a
 * predicate over the summary text, passed to Net.await, until fetched content has arrived, because
 * any earlier assertion would race the fetch. The second test walks the sign picker as a
 * for-result activity and hands the result back by hand. It then checks that the choice is stored,
 * that the tab refetches for it, and that the picker marks it when reopened.
 */
package com.rs.clean.specialist.ui.constellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.clean.specialist.R;
import com.rs.clean.specialist.api.Net;
import com.rs.clean.specialist.host.Host;
import com.rs.clean.specialist.ui.MainActivity;
import com.rs.clean.specialist.util.MmkvUtil;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The horoscope tab: the fortune of the chosen sign, fetched from the horoscope server, in five tabs. */
@RunWith(RobolectricTestRunner.class)
public class ConstellationTest {
    private MainActivity main;

    @Before
    public void openTab() throws Exception {
        // The server is started before the activity is built, so the fetch that opening the tab
        // triggers can reach it.
        Host.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ll_five is the tab button, and the first fetch follows this click.
        main.findViewById(R.id.ll_five).performClick();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void fetchedFortuneShownInFiveTabs() throws Exception {
        // Nothing chosen yet: 白羊座, astroid 1. The summary names the sign and the day.
        Net.await(() -> main.findViewById(R.id.star_sign_content) != null && text(R.id.star_sign_content).startsWith("白羊座"));
        assertEquals("白羊座", text(R.id.star_sign_name));
        // The summary is the three-character sign name followed by a ten-character ISO date, so
        // substring(3, 13) is exactly what LocalDate.parse reads. The date is kept as today to
        // check the next tab.
        LocalDate today = LocalDate.parse(text(R.id.star_sign_content).substring(3, 13));
        assertTrue(((RatingBar) main.findViewById(R.id.star_sign_rating_1)).getRating() >= 1);
        assertTrue(text(R.id.ll_star_sign_6).startsWith("幸运颜色") && !text(R.id.ll_star_sign_6).endsWith("null"));
        assertTrue(text(R.id.tv_love_luck).startsWith("本周"));

        main.findViewById(R.id.constellation_radio_two).performClick();
        // Tab two shows the following day: the captured date plus one, written by
        // LocalDate.toString in the same ISO form, must directly follow the sign name.
        assertTrue(text(R.id.star_sign_content).startsWith("白羊座" + today.plusDays(1)));
        // Tabs three, four and five are told apart only by the period prefix of the love text.
        main.findViewById(R.id.constellation_radio_three).performClick();
        assertTrue(text(R.id.tv_love_luck).startsWith("本周"));
        main.findViewById(R.id.constellation_radio_four).performClick();
        assertTrue(text(R.id.tv_love_luck).startsWith("本月"));
        main.findViewById(R.id.constellation_radio_five).performClick();
        assertTrue(text(R.id.tv_love_luck).startsWith("今年"));
        assertTrue(((RadioButton) main.findViewById(R.id.constellation_radio_five)).isChecked());
    }

    @Test
    public void choosingASignShowsItsFortune() throws Exception {
        Net.await(() -> main.findViewById(R.id.star_sign_content) != null && text(R.id.star_sign_content).startsWith("白羊座"));
        main.findViewById(R.id.tv_star_setting).performClick();
        // The picker is started for a result, so the captured request keeps the intent that
        // receiveResult needs later to match the request.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QMStarSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        QMStarSelectActivity select = Robolectric.buildActivity(QMStarSelectActivity.class, pick.intent).setup().get();
        RecyclerView grid = select.findViewById(R.id.recyclerView);
        assertEquals(12, grid.getAdapter().getItemCount());
        // Clicking the first cell must close the picker and store 1 under star_position.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(select.isFinishing());
        assertEquals(1, MmkvUtil.getInt("star_position"));

        // The result is cancelled and carries no data, so the new sign shown afterwards must come
        // from the stored choice.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        Net.await(() -> text(R.id.star_sign_content).startsWith("水瓶座"));
        assertEquals("水瓶座", text(R.id.star_sign_name));

        // Opened again, the grid marks the stored sign.
        QMStarSelectActivity again = Robolectric.buildActivity(QMStarSelectActivity.class, pick.intent).setup().get();
        RecyclerView grid2 = again.findViewById(R.id.recyclerView);
        // yinyingView marks the stored sign: it is shown on the cell at position 0 and hidden on
        // its neighbour.
        assertEquals(View.VISIBLE, grid2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.yinyingView).getVisibility());
        assertEquals(View.INVISIBLE, grid2.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.yinyingView).getVisibility());
    }
}
