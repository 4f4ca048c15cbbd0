/*
 * Exercises the bill book tab of MainActivity end to end. Setup clicks the fourth tab and finds
 * the AccountFragment's view. Each bill is added by reading the AppendBillActivity request the
 * fragment started, building that screen, filling and saving it, then handing its result back to
 * MainActivity by hand, because Robolectric does not run started activities itself. The details
 * and edit screens are chained the same way. Assertions read the month totals, the no-bill view
 * and the list rows flattened by rows(), after a fixed layout gives every row a view holder.
 */
package com.rs.clean.specialist.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.clean.specialist.R;
import com.rs.clean.specialist.ui.MainActivity;
import com.rs.clean.specialist.ui.account.bean.WQSingleBillBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeMenuView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bill book tab, adding and editing a bill, its details and deleting. */
@RunWith(RobolectricTestRunner.class)
public class BillBookTest {

    /**
     * The current month as yyyy-MM; adds append a day such as -03, so bills land in the month the
     * tab shows first.
     */
    private final String month = new SimpleDateFormat("yyyy-MM").format(new Date());
    private MainActivity main;
    private View page;
    /**
     * Intent of the details screen last opened by openEntry; back() needs it to route that
     * screen's result to MainActivity.
     */
    private Intent lastOpened;

    @Before
    public void openBillTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_four).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Runs the work the fragment posted to the main looper that is already due, without moving
        // the clock.
        idle(0);
        // The page is found by type among the manager's fragments; if no AccountFragment is
        // attached, page stays null and the assert fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment) page = f.getView();
        }
        assertNotNull(page);
    }

    @Test
    public void addedBillsShowAsDaysWithTheirTotals() {
        // Before any add, the month is empty and the no-bill view shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_month_no_bill).getVisibility());
        addThree();

        // Income is 100; expenses are 20.5 + 30 = 50.5.
        assertEquals("100", text(R.id.tv_income));
        assertEquals("50.5", text(R.id.tv_expend));
        assertEquals(View.GONE, page.findViewById(R.id.ll_month_no_bill).getVisibility());
        // Days come newest first, the 5th before the 3rd, each header followed by its entries.
        // Within the 3rd, entries keep add order, 餐饮 then 交通, and amounts carry a sign: + for
        // income, - for expense.
        assertEquals(Arrays.asList(
                month + "-05|收入 100  支出 0", "工资|+100",
                month + "-03|收入 0  支出 50.5", "餐饮|-20.5", "交通|-30"), rows());
    }

    @Test
    public void editingMovesTheBillAndCorrectsTheTotals() {
        // With one bill, row 0 is the day header and row 1 its entry.
        add(false, "餐饮", "20.5", month + "-03", "午饭");
        Activity details = openEntry(1);
        assertEquals("餐饮", ((TextView) details.findViewById(R.id.tv_bill_name)).getText().toString());

        details.findViewById(R.id.tv_editor).performClick();
        // The edit is started for result from the details screen, with request code 100.
        IntentForResult edit = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(100, edit.requestCode);
        // The edit screen opens prefilled from the bill: amount 20.5 and category 餐饮.
        AppendBillActivity append = Robolectric.buildActivity(AppendBillActivity.class, edit.intent).setup().get();
        assertEquals("20.5", ((EditText) append.findViewById(R.id.et_amount)).getText().toString());
        assertEquals("餐饮", ((Spinner) append.findViewById(R.id.sp_bill_name)).getSelectedItem());
        // Type, category, amount and day all change, so the bill moves from the 3rd to the 7th and
        // from expenses to income.
        fill(append, true, "礼金", "45", month + "-07", "红包");
        Intent result = save(append);
        // The saved result goes to the details screen, which must then show the edited bill.
        shadowOf(details).receiveResult(edit.intent, Activity.RESULT_OK, result);

        assertEquals("收入", ((TextView) details.findViewById(R.id.tv_type_name)).getText().toString());
        assertEquals("礼金", ((TextView) details.findViewById(R.id.tv_bill_name)).getText().toString());
        assertEquals("45", ((TextView) details.findViewById(R.id.tv_amount)).getText().toString());
        // Going back finishes the details screen; back() hands its result to the fragment, whose
        // list must now hold only the 7th with income 45.
        details.findViewById(R.id.iv_back).performClick();
        back(details);
        assertEquals("45", text(R.id.tv_income));
        assertEquals("0", text(R.id.tv_expend));
        assertEquals(Arrays.asList(month + "-07|收入 45  支出 0", "礼金|+45"), rows());
    }

    @Test
    public void detailsScreenDeletesItsBillAfterAnEditMovedIt() {
        // Only the date moves, to the 7th; deleting afterwards must remove the moved bill and
        // leave the month empty.
        add(false, "餐饮", "20.5", month + "-03", "");
        Activity details = openEntry(1);
        details.findViewById(R.id.tv_editor).performClick();
        IntentForResult edit = shadowOf(details).getNextStartedActivityForResult();
        AppendBillActivity append = Robolectric.buildActivity(AppendBillActivity.class, edit.intent).setup().get();
        fill(append, false, "餐饮", "20.5", month + "-07", "");
        shadowOf(details).receiveResult(edit.intent, Activity.RESULT_OK, save(append));

        details.findViewById(R.id.tv_delete).performClick();
        // The screen's tv_delete opens the confirm dialog, and the dialog's own tv_delete
        // confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        back(details);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_month_no_bill).getVisibility());
    }

    @Test
    public void swipeMenuDeletesAnEntryAndThenAWholeDay() {
        // Row indices follow rows(): 0 header of the 5th, 1 工资, 2 header of the 3rd, 3 餐饮, 4 交通.
        addThree();
        swipeDelete(4); // 交通 -30
        assertEquals("20.5", text(R.id.tv_expend));
        assertEquals(Arrays.asList(
                month + "-05|收入 100  支出 0", "工资|+100",
                month + "-03|收入 0  支出 20.5", "餐饮|-20.5"), rows());

        swipeDelete(0); // the day of the 5th with its 工资
        // Deleting a header removes its whole day, so income falls from 100 to 0.
        assertEquals("0", text(R.id.tv_income));
        assertEquals("20.5", text(R.id.tv_expend));
        assertEquals(Arrays.asList(month + "-03|收入 0  支出 20.5", "餐饮|-20.5"), rows());

        swipeDelete(1); // the last entry of the last day
        // With the last entry gone its header goes too, and the no-bill view returns.
        assertEquals("0", text(R.id.tv_expend));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_month_no_bill).getVisibility());
    }

    @Test
    public void detailsScreenDeletesItsBill() {
        // Two expenses on the 3rd; row 1 is the first added, 餐饮 at 20.5.
        add(false, "餐饮", "20.5", month + "-03", "");
        add(false, "交通", "30", month + "-03", "");
        Activity details = openEntry(1);

        details.findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Delete must open DeleteBillDialog, and confirming shows the toast 删除成功.
        assertTrue(dialog instanceof DeleteBillDialog);
        dialog.findViewById(R.id.tv_delete).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        back(details);

        // BigDecimal keeps the scale: 50.5 - 20.5 = 30.0.
        assertEquals("30.0", text(R.id.tv_expend));
        // The entry shows its own amount -30, while the header total keeps the subtraction's
        // scale.
        assertEquals(Arrays.asList(month + "-03|收入 0  支出 30.0", "交通|-30"), rows());
    }

    @Test
    public void aMonthWithoutBillsShowsTheNoBillView() {
        // A bill exists only this month, so picking the same month a year back must show an empty
        // month.
        add(false, "餐饮", "20.5", month + "-03", "");
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        pickMonth(lastYear.get(Calendar.YEAR));
        assertEquals(String.valueOf(lastYear.get(Calendar.YEAR)), text(R.id.tv_year));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_month_no_bill).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rv_month_bill).getVisibility());
        assertEquals("0", text(R.id.tv_expend));

        // Picking the current year again brings the bill back: expense 20.5 with the list visible.
        pickMonth(lastYear.get(Calendar.YEAR) + 1);
        assertEquals("20.5", text(R.id.tv_expend));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_month_bill).getVisibility());
    }

    @Test
    public void pullingUpMovesToTheNearestEarlierMonth() {
        // Going back two months, then forward one, yields the two previous months; Calendar rolls
        // the year when needed.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -2);
        String twoBack = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        c.add(Calendar.MONTH, 1);
        String oneBack = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        // Amounts 1, 2 and 3 mark the months, so the expense total tells which month is shown.
        add(false, "餐饮", "1", oneBack + "-10", "");
        add(false, "餐饮", "2", twoBack + "-10", "");
        add(false, "餐饮", "3", month + "-10", "");
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh);

        // Loading more from the current month must step to the nearest earlier month with bills,
        // one back rather than two back. 3000 ms of looper time lets the refresh layout finish.
        refresh.autoLoadMore();
        idle(3000);
        // substring(5) drops the yyyy- prefix, leaving the two-digit month that tv_month shows.
        assertEquals(oneBack.substring(5), text(R.id.tv_month));
        assertEquals("1", text(R.id.tv_expend));
    }

    // Two expenditures on the 3rd and an income on the 5th of this month.
    private void addThree() {
        add(false, "餐饮", "20.5", month + "-03", "早饭");
        add(true, "工资", "100", month + "-05", "");
        add(false, "交通", "30", month + "-03", "地铁");
    }

    private void add(boolean income, String name, String amount, String date, String remarks) {
        // A second of looper time first lets work posted by the previous add run before the next
        // tap.
        idle(1000);
        page.findViewById(R.id.iv_append_bill).performClick();
        // The fragment's start for result is recorded on its host, so the request is read from
        // MainActivity's shadow.
        IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AppendBillActivity.class.getName(), open.intent.getComponent().getClassName());
        AppendBillActivity append = Robolectric.buildActivity(AppendBillActivity.class, open.intent).setup().get();
        fill(append, income, name, amount, date, remarks);
        Intent result = save(append);
        // The saved bean carries the category and a type code of 1 for income, 2 for expenditure.
        WQSingleBillBean bean = (WQSingleBillBean) result.getSerializableExtra("singleBillBean");
        assertEquals(name, bean.getBillName());
        assertEquals(Integer.valueOf(income ? 1 : 2), bean.getBillType());
        // Delivering to main routes the result on to the fragment that started the request.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, result);
        idle(0);
    }

    private static void fill(AppendBillActivity append, boolean income, String name, String amount, String date, String remarks) {
        // The type is clicked before the category is chosen. If the name is not among the
        // spinner's items, the selection stays as it was without failing; if it occurs twice, the
        // last match wins.
        append.findViewById(income ? R.id.rb_income : R.id.rb_expenditure).performClick();
        Spinner names = append.findViewById(R.id.sp_bill_name);
        for (int i = 0; i < names.getCount(); i++) {
            if (name.equals(names.getItemAtPosition(i))) names.setSelection(i);
        }
        ((EditText) append.findViewById(R.id.et_amount)).setText(amount);
        ((EditText) append.findViewById(R.id.et_date)).setText(date);
        ((EditText) append.findViewById(R.id.et_remarks)).setText(remarks);
    }

    /**
     * Saving must finish the screen with RESULT_OK; the result intent is returned for the caller
     * to deliver by hand.
     */
    private static Intent save(AppendBillActivity append) {
        append.findViewById(R.id.tv_save).performClick();
        assertTrue(append.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(append).getResultCode());
        return shadowOf(append).getResultIntent();
    }

    // Taps the row's content (inside the swipe layout) and starts the details screen the fragment asked for.
    private Activity openEntry(int position) {
        // Lets the list settle before holder() lays it out and binds the row.
        idle(1000);
        ((View) holder(position).itemView.findViewById(R.id.tv_bill_name).getParent()).performClick();
        IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BillDetailsActivity.class.getName(), open.intent.getComponent().getClassName());
        // Building from the started intent gives the details screen the same extras the fragment
        // put in.
        Activity details = Robolectric.buildActivity(BillDetailsActivity.class, open.intent).setup().get();
        lastOpened = open.intent;
        return details;
    }

    // The details screen has finished: its (empty) result goes back to the fragment.
    private void back(Activity details) {
        // The caller must already have finished the details screen by back or delete. Its result
        // code and intent, possibly empty, are delivered under the intent openEntry saved.
        assertTrue(details.isFinishing());
        shadowOf(main).receiveResult(lastOpened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        idle(0);
    }

    // Opens the row's right swipe menu and taps its "删除" item.
    private void swipeDelete(int position) {
        SwipeRecyclerView list = page.findViewById(R.id.rv_month_bill);
        // The row must be laid out before its menu can be opened.
        layout();
        list.smoothOpenRightMenu(position);
        // 500 ms lets the smooth open animation finish.
        idle(500);
        SwipeMenuView menu = rightMenu(holder(position).itemView);
        assertNotNull(menu);
        View item = menu.getChildAt(0);
        // texts() gathers every TextView under the first menu item, and the first must read 删除.
        assertEquals("删除", texts(item).get(0));
        item.performClick();
        idle(0);
    }

    /**
     * Depth-first search for the first SwipeMenuView that has children; empty ones are passed
     * over, and null means none was found.
     */
    private static SwipeMenuView rightMenu(View view) {
        if (view instanceof SwipeMenuView && ((SwipeMenuView) view).getChildCount() > 0) return (SwipeMenuView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SwipeMenuView found = rightMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Gathers texts depth-first in child order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Sets the first NumberPicker found, taken as the year wheel, and taps 确定; the other wheels
     * keep their values.
     */
    private void pickMonth(int year) {
        idle(1000);
        page.findViewById(R.id.ll_month_choose).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(year);
        submit(picker.getWindow().getDecorView());
        idle(0);
    }

    private static void collect(View view, List<NumberPicker> out) {
        // Recursion stops at a NumberPicker, so each wheel is added once, in layout order.
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Clicks the first TextView reading 确定, depth-first, without searching inside NumberPickers.
     * It returns performClick's result, which pickMonth ignores.
     */
    private static boolean submit(View view) {
        if (view instanceof TextView && "确定".equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (submit(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private RecyclerView.ViewHolder holder(int position) {
        // findViewHolderForAdapterPosition returns null for a row without a view, so the layout
        // comes first and the assert catches a missing row.
        layout();
        RecyclerView.ViewHolder holder = ((RecyclerView) page.findViewById(R.id.rv_month_bill)).findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }

    // Each row as "date|day totals" for a day header, "category|signed amount" for an entry.
    private List<String> rows() {
        // A row containing tv_day_date is a day header, and any other row is read as an entry.
        // Each position must have a holder, which relies on the whole list fitting in layout()'s
        // 3000 px height.
        RecyclerView list = page.findViewById(R.id.rv_month_bill);
        layout();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView day = row.findViewById(R.id.tv_day_date);
            out.add(day != null
                    ? day.getText() + "|" + ((TextView) row.findViewById(R.id.tv_day_amount)).getText()
                    : ((TextView) row.findViewById(R.id.tv_bill_name)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_bill_amount)).getText());
        }
        return out;
    }

    private void layout() {
        RecyclerView list = page.findViewById(R.id.rv_month_bill);
        // A fixed 1080 by 3000 px layout gives every row of these short lists a bound view holder
        // before rows or holders are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
    }

    private String text(int id) {
        // Looks the id up in the bill tab's view, not in the whole activity.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Runs main-looper tasks that fall due within millis of simulated time; 0 runs only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
