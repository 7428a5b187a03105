/*
 * Builds a horizontal strip of radio-button tabs, one per entry of types, above a ViewPager of
 * fourteen child fragments, and keeps the two in step. onCreateView fills titleList, creates the
 * buttons and finds the pager, attaches the page listener, sets the pager adapter, then opens the
 * tab stored under "pdid". Each button's ID is _id plus its index, and both directions rely on
 * this. Checking a button colours the tabs, slides the underline, scrolls the strip and selects
 * page id minus _id, while selecting a page clicks button _id plus position.
 * mCurrentCheckedRadioLeft carries the underline's last position from one animation to the next.
 */
package com.gartetix.video_.fragment;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gartetix.video_.R;
import com.gartetix.video_.adapter.FragmentAdapter;
import com.gartetix.video_.to_next.SubBasicFragment;
import com.gartetix.video_.util.LogUtil;
import com.gartetix.video_.util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the tab strip and the pager; the pages are MyFragment01 through MyFragment14, created as
 * child fragments.
 */
public class MyFragment1 extends SubBasicFragment {

    /**
     * Creates the fragment and attaches the given bundle as its arguments.
     */
    public static MyFragment1 getInstance(Bundle bundle){
        MyFragment1 fg = new MyFragment1();
        fg.setArguments(bundle);
        return fg;
    }

    View view;
    LocalActivityManager manager = null;
    // 菜单item
    private LinearLayout titleLayout;
    private LinearLayout layout;
    private ImageView mImageView;
    private RadioButton radio;
    private RadioGroup myRadioGroup;
    private HorizontalScrollView mHorizontalScrollView;
    private ViewPager mViewPager;
    // 当前滑动的ScrollView的位置
    private float mCurrentCheckedRadioLeft;

    /**
     * Tab titles as escaped strings; their order is the page order, so the title at index i labels
     * the fragment at index i in iniVariable.
     */
    private String[] types = {"\u6700\u5f3a\u7b11\u70b9", "\u5a31\u4e50\u70ed\u70b9", "\u7f8e\u5973\u76f4\u64ad",
            "\u7eaa\u5f55\u7247", "\u4f53\u80b2\u8d5b\u4e8b", "\u65f6\u5c1a\u70ed\u5ea6", "\u751f\u6d3b\u8d44\u8baf",
            "\u5e7f\u544a\u4e13\u533a", "\u97f3\u4e50\u9891\u9053", "\u6e38\u620f\u516c\u793e",
            "\u4eca\u65e5\u65b0\u95fb", "\u52a8\u6f2b\u5361\u901a", "\u8d22\u7ecf\u8bfe\u5802",
            "\u521b\u4e1a\u68a6\u60f3"};
    private ArrayList<View> mViews;
    /**
     * One map per title, holding its index under "id" and its text under "title"; initGroup builds
     * a button from each map, and the listeners use its size as the tab count.
     */
    private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.flayout1, container,
                false);
        // These calls depend on their order: initGroup needs titleList, and iniListener and
        // iniVariable need mViewPager, which initGroup looks up.
        getTitleInfo();
        initGroup();
        iniListener();
        iniVariable();
        // The start tab is read once and then reset to 0, so later creations open on the first
        // tab. check() finds the button by the same _id offset.
        int pdid= ShareUtil.getSharedInt("pdid");
        mViewPager.setCurrentItem(pdid);
        ShareUtil.sharedPint("pdid", 0);
        LogUtil.LogvString("运行。。。。id。。。"+pdid);
        myRadioGroup.check(pdid + _id);
        return view;
    }

    @Override
    public void releaseRes() {

    }

    private void getTitleInfo() {
        titleList.clear();//视图重建时不重复添加
        for (int i = 0; i < types.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", i);
            map.put("title", types[i]);
            titleList.add(map);
        }
    }

    /**
     * Creates the RadioGroup in code, adds it to the layout and fills it with one styled button
     * per title. Then it registers the listener that moves the pager, the underline and the scroll
     * position; screenHalf is captured here for that listener.
     */
    private void initGroup() {
        LogUtil.LogvString("....initGroup.");
        //屏幕宽度
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Half the display width in pixels, used later to centre the checked tab; on a display
        // 1080 pixels wide this is 540.
        int screenHalf = display.getWidth() / 2;

        titleLayout = (LinearLayout) view.findViewById(R.id.title_lay);
        layout = (LinearLayout) view.findViewById(R.id.lay);
        mImageView = (ImageView) view.findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) view
                .findViewById(R.id.horizontalScrollView);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);

        myRadioGroup = new RadioGroup(getActivity());
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(myRadioGroup);

        for (int i = 0; i < titleList.size(); i++) {
            Map<String, Object> map = titleList.get(i);
            radio = new RadioButton(getActivity());
            radio.setBackgroundResource(R.drawable.radiobtn_selector);
            radio.setButtonDrawable(android.R.color.transparent);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 17.0f);
            radio.setLayoutParams(l);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(10, 15, 10, 15);

            // 给每一个RadioButton设置一个ID
            radio.setId(_id + i);
            radio.setText("" + map.get("title"));
            radio.setTextColor(getResources().getColor(R.color.btpindaoziti));
            radio.setTextSize(16f);
            radio.setTag(map);


            //第一次颜色默认改变

            if (i == 0) {
                radio.setChecked(true);
                // Underline width for the first tab is left padding plus measured title width plus
                // right padding, at 4 pixels high; with the padding of 10 set above and a title
                // measuring 64 pixels, the underline is 84 by 4.
                int itemWidth = (int) radio.getPaint().measureText("" + map.get("title"));
                // 设置下面的滚动条的宽度
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(
                        (radio.getPaddingLeft() * 1 + itemWidth
                                + radio.getPaddingRight() * 1), 4));
            }

            myRadioGroup.addView(radio);

        }
        ((RadioButton) myRadioGroup.getChildAt(0)).setChecked(true);
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //1辨认所有的rb
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) view
                        .findViewById(radioButtonId);
                // Recolours every tab: the one whose index equals checkedId minus _id gets myellow
                // and the rest return to btpindaoziti; for example, checkedId 1003 highlights the
                // fourth tab.
                for (int i = 0; i < titleList.size(); i++) {
                    RadioButton brb = (RadioButton) view
                            .findViewById(_id + i);
                    if (checkedId - _id == i) {
                        brb.setTextColor(getResources().getColor(R.color.myellow));
                    } else {//其他的恢复默认颜色
                        brb.setTextColor(getResources().getColor(R.color.btpindaoziti));
                    }
                }
                Map<String, Object> map = (Map<String, Object>) rb.getTag();
                Log.v("lg", "点击第几个。。。。。。。onCheckedChanged。。。。。"
                        + checkedId + "...radioButtonId.===" + radioButtonId);
                // Slides the underline over 300 ms from the previous tab's left edge to this tab's
                // left edge; fillAfter keeps it at the end position, and mCurrentCheckedRadioLeft
                // is updated afterwards so the next slide starts from here.
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation;
                translateAnimation = new TranslateAnimation(
                        mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);
                // Opens the page whose index matches the tab; when the check came from a swipe,
                // the pager is already on that page.
                mViewPager.setCurrentItem(radioButtonId - _id);
                mCurrentCheckedRadioLeft = rb.getLeft();
                // Scrolls the strip so the tab sits one horizontal margin in from the left edge.
                mHorizontalScrollView.smoothScrollTo(
                        (int) mCurrentCheckedRadioLeft
                                - (int) getResources().getDimension(
                                R.dimen.activity_horizontal_margin), 0);

                // Sets the underline to the checked tab's width.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(
                        rb.getRight() - rb.getLeft(), 4));

                // width is the checked tab's own width.
                int width = rb.getWidth();
                int scrollx = mHorizontalScrollView.getScrollX();
                int left = rb.getLeft();
                // leftscreen is the tab's left edge relative to the visible part of the strip;
                // scrolling by leftscreen minus screenHalf plus half the width moves the tab's
                // centre toward the middle of the screen, for example 900 - 540 + 60 = 420 for
                // left 900, scrollX 0 and width 120.
                int leftscreen = left - scrollx;
                mHorizontalScrollView.smoothScrollBy(leftscreen - screenHalf + width/2, 0);
            }
        });

    }

    public void rdchangecolour(int rdid){
        for (int i = 0; i < titleList.size(); i++) {

        }
    }

    /**
     * Base for the button IDs: button i gets _id + i, so the fourteen tabs use 1000 to 1013, and
     * every lookup by ID adds or subtracts this same base.
     */
    private int _id = 1000;

    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * Creates the fourteen child fragments in title order and gives them to FragmentAdapter
     * through the child fragment manager, so this fragment, not the activity, manages them.
     */
    private void iniVariable() {
        LogUtil.LogvString("....iniVariable.");
        List<Fragment> list = new ArrayList<Fragment>();
        Bundle bundle = new Bundle();




        list.add(MyFragment01.getInstance(null));
        list.add(MyFragment02.getInstance(null));
        list.add(MyFragment03.getInstance(null));
        list.add(MyFragment04.getInstance(null));
        list.add(MyFragment05.getInstance(null));
        list.add(MyFragment06.getInstance(null));
        list.add(MyFragment07.getInstance(null));
        list.add(MyFragment08.getInstance(null));
        list.add(MyFragment09.getInstance(null));
        list.add(MyFragment10.getInstance(null));
        list.add(MyFragment11.getInstance(null));
        list.add(MyFragment12.getInstance(null));
        list.add(MyFragment13.getInstance(null));
        list.add(MyFragment14.getInstance(null));


        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(),
                list);
        mViewPager.setAdapter(adapter);

    }

    /**
     * Links page swipes back to the tab strip.
     */
    private void iniListener() {

        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    /**
     * Adapter over mViews: a page's view is added on instantiate and removed on destroy, and
     * isViewFromObject compares by identity because instantiateItem returns the view itself;
     * saveState returns null, so no page state is kept.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Clicking the button with ID _id + position checks it, which runs the group listener for
         * the tab colours, the underline and the scrolling; if that button is already checked, the
         * listener does not run again.
         */
        @Override
        public void onPageSelected(int position) {
            if (position != titleList.size()) {
                RadioButton radioButton = (RadioButton) view
                        .findViewById(_id + position);
                radioButton.performClick();

            }
        }
    }

}
