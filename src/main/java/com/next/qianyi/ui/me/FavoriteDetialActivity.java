/*
 * Shows one saved favorite passed in as a serializable extra. Text items (type 0) show their
 * content. Voice items (type 1) show a bubble whose width grows with the clip length and that
 * plays the clip on tap with an animated icon. Playback goes through the static MediaManager.
 * voicePlayPosition marks whether a clip is playing, so stopPlayVoice, called on each tap and in
 * onDestroy, pauses only then.
 */
package com.next.qianyi.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.FavoritesBean;
import com.next.qianyi.util.MediaManager;

import java.math.BigDecimal;

public class FavoriteDetialActivity extends BaseActivity {
    @BindView(R.id.title)
    EasyTitleBar title;
    @BindView(R.id.tv_name_time)
    TextView tv_name_time;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.llo_voice)
    LinearLayout llo_voice;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_img)
    View iv_img;

    private Animation an;
    private FavoritesBean.DataBean dataBean;
    private int mMinItemWith;
    private int mMaxItemWith;
    int voicePlayPosition = -1;

    /**
     * The bean is read back with getSerializableExtra, so it has to be Serializable.
     */
    public static void start(Context context, FavoritesBean.DataBean dataBean) {
        Intent intent = new Intent(context,FavoriteDetialActivity.class);
        intent.putExtra("data",dataBean);
        context.startActivity(intent);
    }


    @Override
    protected boolean onViewCreated() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Both bounds are half the screen width, for example 540 px each on a 1080 px screen.
        mMaxItemWith = (int) (dm.widthPixels * 0.5f);
        mMinItemWith = (int) (dm.widthPixels * 0.5f);

        return false;
    }

    @Override
    protected void initEventAndData() {
        dataBean = (FavoritesBean.DataBean) getIntent().getSerializableExtra("data");
        tv_name_time.setText(dataBean.getUser_name()+" "+dataBean.getAdd_time());
        // Types other than 0 and 1 leave both views as the layout sets them.
        if (dataBean.getType()==0){
            tv_text.setText(dataBean.getCon());
            tv_text.setVisibility(View.VISIBLE);
            llo_voice.setVisibility(View.GONE);
        }
        else if (dataBean.getType()==1){
            tv_text.setVisibility(View.GONE);
            llo_voice.setVisibility(View.VISIBLE);
            tv_time.setText(dataBean.getNews_time()+"秒");

            // news_time must parse as an integer, or parseInt throws.
            int len = Integer.parseInt(dataBean.getNews_time());
            BigDecimal b = new BigDecimal(len);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            ViewGroup.LayoutParams lParams = llo_voice.getLayoutParams();
            // width = min + max / 60 * seconds. On a 1080 px screen a 30 s clip gives 540 + 9 * 30
            // = 810 px. A 60 s clip reaches the full 1080 px, and longer clips exceed it.
            lParams.width = (int) (mMinItemWith + mMaxItemWith / 60f * len);
            llo_voice.setLayoutParams(lParams);
        }
        //返回
        title.getBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llo_voice.setOnClickListener(v -> {
            // Stops a clip that is still playing before starting again, so taps never overlap
            // playback.
            stopPlayVoice();


            iv_img.setBackgroundResource(R.drawable.voice_play);// 开始播放动画
            // The voice_play drawable must be an AnimationDrawable, or this cast throws.
            AnimationDrawable drawable = (AnimationDrawable) iv_img.getBackground();
            drawable.start();
            voicePlayPosition = 0;

            // For voice items con holds the sound source, not display text. On completion the
            // marker resets and a still icon replaces the animation.
            MediaManager.playSound(dataBean.getCon(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    voicePlayPosition = -1;
                    iv_img.setBackgroundResource(R.drawable.icon_voice3);
                }

            });
        });
    }

    public void stopPlayVoice() {

        if (voicePlayPosition != -1) {
            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }

    @Override
    protected void onDestroy() {
        // Pauses before teardown so the static player does not keep sounding after the screen is
        // gone.
        stopPlayVoice();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite_detail;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }
}
