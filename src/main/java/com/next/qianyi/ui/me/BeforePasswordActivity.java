/*
 * Lets the user type a six-digit payment password on an on-screen keypad and sends it to the
 * server. initEventAndData sets up the keypad grid, the show and hide animations and the
 * listeners. Keypad taps fill or clear the six boxes in pswTextViews in order, and currentIndex
 * tracks how far they are filled. When the sixth box gets a digit, its watcher joins all six into
 * strPassword. The submit button sends the request only once strPassword has six characters, and a
 * 200 reply closes the screen.
 */
package com.next.qianyi.ui.me;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.pay.KeyBoardAdapter;
import com.next.qianyi.view.pay.VirtualKeyboardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeforePasswordActivity extends BaseActivity {
    private VirtualKeyboardView virtualKeyboardView;
    private GridView gridView;
    private ArrayList<Map<String, String>> valueList;
    private ImageView imgCancel;

    /**
     * Ranges from -1 (no box filled) to 5 (all six filled); it always points at the box the delete
     * key would clear.
     */
    private int currentIndex = -1;// index of the last filled password box
    private Animation enterAnim;
    private Animation exitAnim;

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_before_pay_password;
    }

    @Override
    protected void initEventAndData() {
        virtualKeyboardView = findViewById(R.id.virtualKeyboardView);
        imgCancel = findViewById(R.id.img_cancel);
        gridView = virtualKeyboardView.getGridView();
        // initValueList must run before setupView, because setupView builds the grid adapter from
        // valueList.
        initValueList();
        setupView();

        initAnim();

        // From here the item-click handler reads digit labels from the keyboard view's own list,
        // since it looks up valueList at tap time.
        valueList = virtualKeyboardView.getValueList();
        virtualKeyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The exit animation plays and the view is set GONE right away.
                virtualKeyboardView.startAnimation(exitAnim);
                virtualKeyboardView.setVisibility(View.GONE);
            }

        });
        // Only the sixth box is watched, so strPassword is built only when the last digit arrives.
        pswTextViews.get(5).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                 // sixth digit entered: collect the whole password
                 if (editable.toString().length() == 1) {
                     strPassword = "";

                     for (int i = 0; i < 6; i++) {
                         strPassword += pswTextViews.get(i).getText().toString().trim();
                     }
                 }

            }
        });

        input_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The view is made focusable before it is shown so it can take input while
                // visible.
                virtualKeyboardView.setFocusable(true);
                virtualKeyboardView.setFocusableInTouchMode(true);
                virtualKeyboardView.startAnimation(enterAnim);
                virtualKeyboardView.setVisibility(View.VISIBLE);
            }
        });


        // Sends taps on bt_tv to the same OnClick handler that the binding uses.
        bt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClick(v);
            }
        });



    }

    String strPassword = "";

    @OnClick({R.id.bt_tv})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.bt_tv:
                if (strPassword.length() == 6) {
                    httpSetPayPassword();
                }
                break;
        }

    }

    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(BeforePasswordActivity.this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(BeforePasswordActivity.this, R.anim.push_bottom_out);
    }

    /**
     * Builds the keypad labels: 1-9, a blank key, 0 and the delete key.
     */
    private void initValueList() {
        // The grid position is i - 1. Positions 0 to 8 show 1 to 9, position 9 is blank, 10 shows
        // 0, and 11 is the delete slot with an empty label.
        valueList = new ArrayList<Map<String, String>>();

        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<String, String>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", "");
            }
            valueList.add(map);
        }

    }

    private void setupView() {
        KeyBoardAdapter keyBoardAdapter = new KeyBoardAdapter(this, valueList);
        gridView.setAdapter(keyBoardAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The digit keys are positions 0 to 8 and 10.
                if (position < 11 && position != 9) {    // digit keys; position 9 is blank

                    // This guard caps currentIndex at 5, so once all six boxes are filled, further
                    // digits are dropped.
                    if (currentIndex >= -1 && currentIndex < 5) {
                        currentIndex++;
                        pswTextViews.get(currentIndex).setText(valueList.get(position).get("name"));
                    }

                } else {
                    if (position == 11) {      // delete key
                        // This is the same as currentIndex >= 0. After three digits currentIndex
                        // is 2, so delete clears box 2 and leaves it at 1; with no digits entered
                        // nothing happens.
                        if (currentIndex - 1 >= -1) {
                            pswTextViews.get(currentIndex).setText("");
                            // The reset is needed because the password is no longer complete, so
                            // the submit button must not send a stale value.
                            strPassword = "";
                            currentIndex--;
                        }
                    }
                }
            }

        });

    }

    @BindViews({R.id.tv_pass1, R.id.tv_pass2, R.id.tv_pass3, R.id.tv_pass4, R.id.tv_pass5, R.id.tv_pass6})
    List<TextView> pswTextViews;


    @BindView(R.id.bt_tv)
    TextView bt_tv;

    @BindView(R.id.input_ll)
    LinearLayout input_ll;

    public VirtualKeyboardView getVirtualKeyboardView() {
        return virtualKeyboardView;
    }

    public ImageView getImgCancel() {
        return imgCancel;
    }

    private void httpSetPayPassword() {
        // Sends the stored token under the key cltoken, with the password passed through
        // CommonUtil.md5EnCode. tag(this) lets OkGo cancel this activity's requests by tag.
        OkGo.<LzyResponse<Object>>post("http://api.example:10001/api/member/setTransaction")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("transaction", CommonUtil.md5EnCode(strPassword))
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                             @Override
                             public void onSuccess(Response<LzyResponse<Object>> response) {
                                 // Only code 200 shows the alert and closes the screen; other
                                 // codes leave the screen as it is with no message.
                                 if (response.body().code == 200) {
                                     Alert("设置成功");
                                     finish();
                                 }

                             }
                             @Override
                             public void onError(Response<LzyResponse<Object>> response) {
                                 // For transport failures, the exception's message is shown as a
                                 // toast.
                                 CommonUtil.toast(response.getException().getMessage());
                             }
                         }
                );

    }
}
