/*
 * Shows a fortune screen for one zodiac sign. The stored sign position is turned into a numeric
 * astroid, which is sent with an app key to a fortune service, and the accepted reply is kept in
 * astroFortuneBean for five tabs to render. Setup runs once through init, when the view is first
 * built or when the fragment is shown again, and it wires the sign-picker launch and the tab
 * listener. Picking a sign in QMStarSelectActivity returns through onActivityResult, which repeats
 * loadStar and so the request. Until a reply with msg ok arrives, the tabs show zero ratings and
 * the text null.
 */
package com.rs.clean.specialist.ui.constellation

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import com.rs.clean.specialist.R
import com.rs.clean.specialist.api.ASTRO_FORTUNE_URL
import com.rs.clean.specialist.api.YHRetrofitClient
import com.rs.clean.specialist.ui.base.BaseYHFragment
import com.rs.clean.specialist.util.MmkvUtil
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.LogUtils

//星座
class QMConstellationFragment : BaseYHFragment() {

    /**
     * Guards init so the status-bar padding, the indicator drawable and the listeners are set up
     * only once per fragment instance. Nothing resets it, so later onHiddenChanged(false) calls do
     * nothing.
     */
    private var isInit = false
    /**
     * Indicator shown under the selected tab. init sets its bounds because setCompoundDrawables
     * draws a drawable using the bounds it already has.
     */
    private var drawable: Drawable? = null
    /**
     * Holds only the latest fortune request. Each getRateList call replaces it, so onDestroy
     * cancels only the most recent one.
     */
    private var astroFortuneJob: Job? = null
    /**
     * Last reply whose msg was ok. While it is null, the tab methods fall back to 0 ratings and
     * the text null.
     */
    private var astroFortuneBean: AstroFortuneBean? = null
    /**
     * Sign number sent as the astroid request parameter, derived in loadStar from the stored list
     * position. Its start value of 1 is what the default position 3 maps to.
     */
    private var astroid = 1

    /**
     * Defers to init, whose isInit guard keeps a later onHiddenChanged from repeating this setup.
     */
    override fun initView() {
        init()
    }

    override fun setLayoutResId(): Int = R.layout.fragment_constellation

    /**
     * Left empty: data loading starts from init through loadStar.
     */
    override fun initData() {

    }

    /**
     * Request code 999 matches the one passed when QMStarSelectActivity is started in init.
     * loadStar then rereads the stored position and fetches again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // resultCode is not checked, so leaving the picker without a choice also reloads with
        // whatever position is stored.
        if (requestCode == 999) {
            loadStar()
        }
    }

    /**
     * Cancels the latest fortune coroutine. Its CoroutineScope is created on its own and is not
     * bound to the fragment, so this is the only place it is cancelled.
     */
    override fun onDestroy() {
        astroFortuneJob?.cancel()
        super.onDestroy()
    }

    /**
     * Showing the fragment again calls init, which does its work only the first time.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            init()
        }
    }

    /**
     * Runs once (see isInit). It needs the fragment's view, because every lookup goes through
     * requireView, which throws when no view exists.
     */
    private fun init() {
        if (isInit) {
            return
        }
        isInit = true

        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.rl_constellation_top))

        // The null theme means no theme attributes are resolved. Bounds are then set to the
        // minimum size, because setCompoundDrawables, unlike the intrinsic-bounds variant, draws
        // with the drawable's current bounds, and a drawable with empty bounds would not appear.
        drawable = resources.getDrawable(R.drawable.constellation_tab_indicator, null)
        drawable?.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)

        //初始化星座
        loadStar()

        //星座选择
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_star_setting), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // 999 is the request code that onActivityResult checks before it reloads the sign.
                startActivityForResult(Intent(requireContext(), QMStarSelectActivity::class.java), 999)
            }
        })

        // Each tab is routed to its own render method. Every one of those methods also sets its
        // own checked state, so it can be called directly, as getRateList does for the first tab.
        requireView().findViewById<RadioGroup>(R.id.constellation_radio_group).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.constellation_radio_one -> constellationRadioOne()
                R.id.constellation_radio_two -> constellationRadioTwo()
                R.id.constellation_radio_three -> constellationRadioThree()
                R.id.constellation_radio_four -> constellationRadioFour()
                R.id.constellation_radio_five -> constellationRadioFive()
            }
        }
    }

    //初始化星座
    private fun loadStar() {
        // The list supplies the icon, name and time for each sign, indexed by position minus 1.
        val starList = QMStarTools.getList()
        // Any list without exactly twelve entries stops here, which leaves the header unchanged
        // and skips the request.
        if (starList == null || starList.size != 12) {
            return
        }

        // The stored value is a 1-based position into starList. A stored 0 is treated as position
        // 3.
        var position = MmkvUtil.getInt("star_position")

        if (position == 0) {
            position = 3
        }

        // Position and astroid are offset by two with wrap-around. Positions 3 to 12 give astroid
        // = position - 2, and positions 1 and 2 become 11 and 12. For example, position 5 gives
        // astroid 3, and the default position 3 gives astroid 1. A position outside 1 to 12 leaves
        // astroid at its previous value.
        when (position) {
            1 -> {
                astroid = 11
            }
            2 -> {
                astroid = 12
            }
            3 -> {
                astroid = 1
            }
            4 -> {
                astroid = 2
            }
            5 -> {
                astroid = 3
            }
            6 -> {
                astroid = 4
            }
            7 -> {
                astroid = 5
            }
            8 -> {
                astroid = 6
            }
            9 -> {
                astroid = 7
            }
            10 -> {
                astroid = 8
            }
            11 -> {
                astroid = 9
            }
            12 -> {
                astroid = 10
            }
        }

        Log.e("loadStar", "$position == ")

        // position - 1 turns the 1-based position into a list index. The !! reads require each
        // entry's isId, name and time to be set.
        requireView().findViewById<ImageView>(R.id.star_sign_icon).setImageResource(starList[position - 1].isId!!)
        requireView().findViewById<TextView>(R.id.star_sign_name).text = starList[position - 1].name!!
        requireView().findViewById<TextView>(R.id.star_sign_time).text = starList[position - 1].time!!

        // The header is filled from local data before the network call, so it updates even when
        // the request later fails.
        getRateList()
    }

    /**
     * Each call starts a new request without cancelling one that is still running. Whichever
     * request finishes last decides what astroFortuneBean holds and which reply the screen shows.
     */
    private fun getRateList() {
        // The coroutine runs on the main thread, which draws the tabs; the suspend request itself
        // runs off it. The Job is kept in astroFortuneJob.
        astroFortuneJob = CoroutineScope(Dispatchers.Main).launch {
            // The empty catch below swallows every exception, including network failures and a
            // missing view inside the render. A failed load therefore leaves the screen and
            // astroFortuneBean as they were.
            try {
                // Request parameters are the app key and the sign number that loadStar computed.
                val map = HashMap<String, Any>()
                map["appkey"] = "YOUR_APP_KEY"
                map["astroid"] = astroid

                // A new client is built for every request against ASTRO_FORTUNE_URL.
                val service = YHRetrofitClient(ASTRO_FORTUNE_URL).getService()
                val responseBody = service.getAstroFortune(map)
                // Only msg equal to ok is accepted. Any other reply is logged and dropped, which
                // keeps the earlier bean and screen.
                if (responseBody.msg != "ok") {
                    LogUtils.e(responseBody.msg)
                    return@launch
                }

                // The reply is stored before rendering so that tabs opened later read the same
                // data.
                astroFortuneBean = responseBody
                // After each successful load the view returns to the first tab, whatever tab was
                // checked before.
                constellationRadioOne()
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Renders the first tab with today's ratings and labels plus the weekly texts. It marks this
     * radio checked and bold with the indicator beneath it, and sets the other four to normal with
     * no drawable. When getRateList calls it while another tab is checked, setting isChecked makes
     * the group's listener call it again. That inner call finds the button already checked, so the
     * nesting goes only one level deep.
     */
    @SuppressLint("SetTextI18n")
    private fun constellationRadioOne() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)

        // The bottom compound drawable works as the underline. Passing null for the other buttons
        // clears the indicator from them.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, drawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        // Today's integer scores become ratings, and a missing value shows as 0.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (astroFortuneBean?.result?.today?.summary ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (astroFortuneBean?.result?.today?.love ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (astroFortuneBean?.result?.today?.money ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (astroFortuneBean?.result?.today?.career ?: 0).toFloat()
        // Health drives both the progress bar and its label, and the label treats 5 as the top
        // score.
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = astroFortuneBean?.result?.today?.health ?: 0
        // Health is scaled by 100/5 in floating point. Health 5 shows 100.0%, and a missing value
        // shows 0.0%.
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = "${(astroFortuneBean?.result?.today?.health ?: 0).toDouble() / 5 * 100}" + "%"

        // Each section is hidden when its text is null or empty and shown with that text
        // otherwise, so no section stays visible with text from an earlier tab.
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = "${astroFortuneBean?.result?.week?.job}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = "${astroFortuneBean?.result?.week?.love}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = "${astroFortuneBean?.result?.week?.money}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = "${astroFortuneBean?.result?.week?.career}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = "${astroFortuneBean?.result?.week?.health}"
        }

        // Fixed label prefixes are followed by today's values. A missing value prints as null,
        // because the string template turns null into that text.
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).text = "贵人星座\t\t" + "${astroFortuneBean?.result?.today?.star}"
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).text = "幸运颜色\t\t" + "${astroFortuneBean?.result?.today?.color}"
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).text = "幸运数字\t\t" + "${astroFortuneBean?.result?.today?.number}"
        // The summary and the three labels above it are written only by tabs one and two. Tabs
        // three to five keep whatever one of those last wrote.
        requireView().findViewById<TextView>(R.id.star_sign_content).text = "${astroFortuneBean?.result?.today?.presummary}"
    }

    /**
     * Same layout as the first tab but filled from tomorrow's scores and labels. The sections
     * below still use the weekly texts.
     */
    @SuppressLint("SetTextI18n")
    private fun constellationRadioTwo() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, drawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (astroFortuneBean?.result?.tomorrow?.summary ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (astroFortuneBean?.result?.tomorrow?.love ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (astroFortuneBean?.result?.tomorrow?.money ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (astroFortuneBean?.result?.tomorrow?.career ?: 0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = astroFortuneBean?.result?.tomorrow?.health ?: 0
        // Same 5-point scaling as the first tab, applied to tomorrow's health.
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = "${(astroFortuneBean?.result?.tomorrow?.health ?: 0).toDouble() / 5 * 100}" + "%"

        // Weekly texts, the same as in the first tab.
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = "${astroFortuneBean?.result?.week?.job}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = "${astroFortuneBean?.result?.week?.love}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = "${astroFortuneBean?.result?.week?.money}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = "${astroFortuneBean?.result?.week?.career}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = "${astroFortuneBean?.result?.week?.health}"
        }

        // Labels and summary use tomorrow's values until tab one rewrites them with today's.
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).text = "贵人星座\t\t" + "${astroFortuneBean?.result?.tomorrow?.star}"
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).text = "幸运颜色\t\t" + "${astroFortuneBean?.result?.tomorrow?.color}"
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).text = "幸运数字\t\t" + "${astroFortuneBean?.result?.tomorrow?.number}"
        requireView().findViewById<TextView>(R.id.star_sign_content).text = "${astroFortuneBean?.result?.tomorrow?.presummary}"
    }

    /**
     * Third tab. Its styling, today's ratings and the weekly sections match the first tab. It
     * differs from tab one only in leaving the labels and summary as previously set.
     */
    private fun constellationRadioThree() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, drawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (astroFortuneBean?.result?.today?.summary ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (astroFortuneBean?.result?.today?.love ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (astroFortuneBean?.result?.today?.money ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (astroFortuneBean?.result?.today?.career ?: 0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = astroFortuneBean?.result?.today?.health ?: 0
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = "${(astroFortuneBean?.result?.today?.health ?: 0).toDouble() / 5 * 100}" + "%"

        // Weekly texts again, each hidden when null or empty.
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = "${astroFortuneBean?.result?.week?.job}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = "${astroFortuneBean?.result?.week?.love}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = "${astroFortuneBean?.result?.week?.money}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = "${astroFortuneBean?.result?.week?.career}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = "${astroFortuneBean?.result?.week?.health}"
        }
    }

    /**
     * Fourth tab: today's ratings and health, with the five sections filled from the monthly
     * texts.
     */
    private fun constellationRadioFour() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, drawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        // Ratings and health repeat today's values. Moving among tabs one, three, four and five
        // changes the numbers only when coming from tab two.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (astroFortuneBean?.result?.today?.summary ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (astroFortuneBean?.result?.today?.love ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (astroFortuneBean?.result?.today?.money ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (astroFortuneBean?.result?.today?.career ?: 0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = astroFortuneBean?.result?.today?.health ?: 0
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = "${(astroFortuneBean?.result?.today?.health ?: 0).toDouble() / 5 * 100}" + "%"

        // Monthly texts, each hidden when null or empty.
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = "${astroFortuneBean?.result?.month?.job}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = "${astroFortuneBean?.result?.month?.love}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = "${astroFortuneBean?.result?.month?.money}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = "${astroFortuneBean?.result?.month?.career}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = "${astroFortuneBean?.result?.month?.health}"
        }
    }

    /**
     * Fifth tab: today's ratings and health, with the five sections filled from the yearly texts.
     * Like tabs three and four, it leaves the labels and summary untouched.
     */
    private fun constellationRadioFive() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.BOLD)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, drawable)

        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (astroFortuneBean?.result?.today?.summary ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (astroFortuneBean?.result?.today?.love ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (astroFortuneBean?.result?.today?.money ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (astroFortuneBean?.result?.today?.career ?: 0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = astroFortuneBean?.result?.today?.health ?: 0
        // Same health scaling as the other tabs, for example 5 shows 100.0%.
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = "${(astroFortuneBean?.result?.today?.health ?: 0).toDouble() / 5 * 100}" + "%"

        // Yearly texts, each hidden when null or empty.
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = "${astroFortuneBean?.result?.year?.job}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = "${astroFortuneBean?.result?.year?.love}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = "${astroFortuneBean?.result?.year?.money}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = "${astroFortuneBean?.result?.year?.career}"
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = "${astroFortuneBean?.result?.year?.health}"
        }
    }
}
