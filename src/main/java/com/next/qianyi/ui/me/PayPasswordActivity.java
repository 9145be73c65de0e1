/*
 * Collects a six-digit payment password through an on-screen keypad and submits it. Keypad taps
 * fill six digit boxes in order, tracked by currentIndex; when the last box receives a digit, the
 * six box texts are appended to strPassword. The confirm button sends the MD5 of strPassword once
 * it has at least six characters. Success closes the screen, and any other server code clears the
 * boxes and resets the state for re-entry. Tapping the input row slides the keypad in, and its
 * back area slides it out.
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

public class PayPasswordActivity extends BaseActivity {
    @BindView(R.id.input_ll)
    LinearLayout input_ll;
    @BindView(R.id.bt_tv)
    TextView bt_tv;

    private VirtualKeyboardView virtualKeyboardView;
    private GridView gridView;
    /**
     * Keypad labels by grid position; after setupView it is replaced by the keyboard view's own
     * list, and the click handler reads whichever list it holds at click time.
     */
    private ArrayList<Map<String, String>> valueList;
    private ImageView imgCancel;
    private Animation enterAnim;
    private Animation exitAnim;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_password;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {
        virtualKeyboardView = findViewById(R.id.virtualKeyboardView);
        imgCancel = findViewById(R.id.img_cancel);

        gridView = virtualKeyboardView.getGridView();
        // initValueList must run before setupView, because the adapter is built from valueList.
        initValueList();
        setupView();
        initAnim();
        valueList = virtualKeyboardView.getValueList();
        virtualKeyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboardView.startAnimation(exitAnim);
                virtualKeyboardView.setVisibility(View.GONE);
            }
        });
        // Only the sixth box triggers assembly, so the password is built once the final digit
        // lands.
        pswTextViews.get(5).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Length 1 means a digit was set; a delete clears the box to length 0 and skips
                // assembly. Example: boxes holding 1,2,3,4,5,6 with strPassword empty give
                // "123456".
                if (s.toString().length() == 1) {
                    for (int i = 0; i < 6; i++) {
                        strPassword = (strPassword + pswTextViews.get(i).getText().toString().trim());
                    }
                }
            }
        });
        input_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboardView.setFocusable(true);
                virtualKeyboardView.setFocusableInTouchMode(true);
                virtualKeyboardView.startAnimation(enterAnim);
                virtualKeyboardView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Assembled password, empty until the sixth digit is entered and set back to empty by a delete
     * or a rejected submit.
     */
    String strPassword = "";

    @OnClick({R.id.bt_tv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_tv:
                // Fewer than six characters, including the empty string after any delete, stops
                // here with an alert and sends no request.
                if (strPassword.length() < 6) {
                    Alert("密码长度6位数");
                    return;
                }
                httpSetPayPassword();

                break;
        }

    }

    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    /**
     * Builds twelve cells: positions 0 to 8 hold "1" to "9", position 9 is blank, position 10
     * holds "0", and position 11 is blank and acts as the delete key in setupView.
     */
    private void initValueList() {
        valueList = new ArrayList<>();

        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();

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
                // Positions 0 to 10 except 9 are digits, and tapping blank position 9 does
                // nothing. currentIndex runs from -1 to 5, so a seventh digit is ignored. Example:
                // a first tap at position 10 moves currentIndex from -1 to 0 and writes "0" into
                // the first box.
                if (position < 11 && position != 9) {   // 点击0~9按钮
                    if (currentIndex >= -1 && currentIndex < 5) {
                        currentIndex++;
                        pswTextViews.get(currentIndex).setText(valueList.get(position).get("name"));
                    }
                } else {    // 删除键的作用
                    if (position == 11) {
                        // Requires currentIndex >= 0, so delete on empty boxes does nothing;
                        // otherwise it clears the current box, resets strPassword to that
                        // now-empty text, then steps back one box.
                        if (currentIndex - 1 >= -1) {
                            pswTextViews.get(currentIndex).setText("");
                            strPassword = pswTextViews.get(currentIndex).getText().toString();
                            currentIndex--;
                        }
                    }
                }
            }
        });
    }

    /**
     * Index of the last filled box: -1 means none are filled and 5 means all six are.
     */
    private int currentIndex = -1;

    /**
     * The id order is the box order, so a list index equals a digit position.
     */
    @BindViews({R.id.tv_pass1, R.id.tv_pass2, R.id.tv_pass3, R.id.tv_pass4, R.id.tv_pass5, R.id.tv_pass6})
    List<TextView> pswTextViews;

    public VirtualKeyboardView getVirtualKeyboardView() {
        return virtualKeyboardView;
    }

    public ImageView getImgCancel() {
        return imgCancel;
    }

    /**
     * Only the MD5 of the password is sent, not the digits themselves.
     */
    private void httpSetPayPassword() {
        OkGo.<LzyResponse<Object>>post("http://api.server.example:10001/api/member/setTransaction")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("transaction", CommonUtil.md5EnCode(strPassword))
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        if (response.body().code == 200) {
                            Alert("设置成功");
                            finish();
                        } else {
                            // Any non-200 code resets all input state, so entry starts over from
                            // the first box.
                            strPassword = "";
                            for (int i = 0; i < 6; i++) {
                                pswTextViews.get(i).setText("");
                                currentIndex = -1;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // Network or parse errors keep the entered digits and strPassword, so
                        // confirm can be tapped again.
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }
}
