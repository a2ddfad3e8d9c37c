/*
 * Shows a full-screen, swipeable series of guide images and then sends the user on to the password
 * login screen. onCreate looks up the ViewPager, wires the login and register buttons, and
 * attaches WizardPagerAdapter, which builds one image page per entry in images. The last page can
 * also carry a start button. The login, register and start buttons each start PasswdLoginActivity
 * and finish this activity, so the guide is not left on the back stack; the optional open button
 * only finishes.
 */
package com.bramelix.efairy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;

public class FunctionWizardActivity extends SwipeBackBaseActivity{

    /**
     * Intent extra read on the last page. The start button is shown unless the launching intent
     * sets it to false, because a missing extra defaults to true.
     */
    public static final String KEY_NO_START = "key_no_start";
    /**
     * One page per drawable, in display order; the array length is the page count, and the last
     * index is the page that gets the start button.
     */
    private final int[] images = new int[]{R.drawable.guide_img_guide_1,R.drawable.guide_img_guide_2,R.drawable.guide_img_guide_3};

    private TextView mOpenBtn;
    private TextView mLoginBtn;
    private TextView mRegisterBtn;

    /**
     * When true, initValue shows the open button, which only finishes this activity, and hides the
     * login and register buttons.
     */
    private boolean hideBtns = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.act_function_wizard);
        // findViews must run before initValue, because initValue attaches the adapter to myPager
        // and would otherwise hit a null pager.
        findViews();
        initListener();
        initValue();
        initAnimationView();
    }
    private void initAnimationView()
    {
    }
    private void initValue() {



        mLoginBtn = (TextView) findViewById(R.id.login);
        // Login and register both open PasswdLoginActivity with a slide-in-from-right transition,
        // then finish so that Back does not return to the guide.
        mLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FunctionWizardActivity.this, PasswdLoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
            }
        });

        mRegisterBtn = (TextView) findViewById(R.id.registrt);
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FunctionWizardActivity.this, PasswdLoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
            }
        });


        if (hideBtns) {
        mOpenBtn =(TextView) findViewById(R.id.openYzj); 
        mOpenBtn.setVisibility(View.VISIBLE);
        mOpenBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            
            mRegisterBtn.setVisibility(View.GONE);
            mLoginBtn.setVisibility(View.GONE);
        }


        myPager.setAdapter(new WizardPagerAdapter());

        myPager.setOnPageChangeListener(new IndicatorPageChangeListener());
    }

    ViewPager myPager;

    private void findViews() {
        myPager = (ViewPager) findViewById(R.id.vPager);
    }

    private void initListener() {

    }

    class WizardPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public WizardPagerAdapter() {
            super();
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that every page is gone after notifyDataSetChanged, so
            // all pages are built again rather than reused.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem hands back the page view itself as the key object, so that object
            // can be removed from the container directly.
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each call inflates a fresh page with no parent; the page is attached to the
            // container by the addView call below.
            View layout = inflater.inflate(R.layout.wizard_image_item, null);

            ImageView image = (ImageView) layout.findViewById(R.id.image);

            image.setImageResource(images[position]);

            // 在最后一页，加上“开始”按钮
            if (position == images.length - 1) {
                // With three images, for example, position 2 is the last page. Its start button
                // appears unless KEY_NO_START was passed as false, and it opens
                // PasswdLoginActivity without the slide transition the other buttons use.
                if (getIntent().getBooleanExtra(KEY_NO_START, true)) {
                    View btnStart = layout.findViewById(R.id.btn_start);
                    btnStart.setVisibility(View.VISIBLE);
                    btnStart.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FunctionWizardActivity.this, PasswdLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }

            }

            container.addView(layout);

            // Returning the view itself is what lets isViewFromObject match pages by identity.
            return layout;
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

    }

    class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

}
