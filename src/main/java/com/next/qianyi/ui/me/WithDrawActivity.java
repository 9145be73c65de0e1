/*
 * Screen where the user withdraws balance to a chosen bank card. On start it requests the current
 * balance, fills the account fields from SharedPreferences and sets up the single-image picker.
 * Submitting runs onWithDraw, which requires a selected bank, then httpCheckTransaction, which
 * either opens the PopEnterPassword keypad or sends the user to CheckPwdActivity. The password
 * typed in the keypad is passed to httpWithDraw. bankName and code are shared state: they start
 * from saved preferences, can be replaced by the SelectBankActivity result under request code 200,
 * and are read when the form is submitted.
 */
package com.next.qianyi.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.BalanceBean;
import com.next.qianyi.bean.CheckTransactionBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.Constants;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.pay.PopEnterPassword;

import java.util.ArrayList;

public class WithDrawActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.ali_acount_et)
    EditText ali_acount_et;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.upload_iv)
    ImageView upload_iv;
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.money_et)
    EditText money_et;
    @BindView(R.id.bank_type)
    TextView bankType;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.tv_with_content)
    TextView tv_with_content;
    @BindView(R.id.tv_max_with_price)
    TextView tv_max_with_price;
    /**
     * Request code for the image grid. It differs from 200, which onActivityResult uses for the
     * bank picker, so the two results can be told apart.
     */
    private static final int IMAGE_PICKER = 201;
    /**
     * Local path of the last picked image, set in onActivityResult and shown in upload_iv.
     */
    private String path;
    /**
     * Selected bank name and its code. Both start from the saved clbanktype and clbankID values,
     * can be replaced by the bank picker, and are saved back after a successful withdrawal.
     */
    private String bankName;
    private String code;
    /**
     * Balance string from the last getMyMoney reply with code 200. It stays null until that reply
     * arrives.
     */
    private String beanMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected void initEventAndData() {
        // The balance request is started first, and its callback fills moneyTv later, so the rest
        // of setup does not wait for the network.
        httpGetMyMoney();

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImageLoader.GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setSelectLimit(1);    //选中数量限制
        money_et.addTextChangedListener(this);
        String aliAccount = SharedPreferencesManager.getAliCount();
        String aliName = SharedPreferencesManager.getAliName();
        bankName = SharedPreferencesManager.getValue("clbanktype");
        code = SharedPreferencesManager.getValue("clbankID");
        ali_acount_et.setText(aliAccount);
        name_tv.setText(aliName);
        tv_with_content.setText("1、提现手续费" + Constants.with_content);
        tv_max_with_price.setText("2、最大金额" + Constants.max_with_price);
        // Overwrites the bank label only when a saved bank exists, so the layout's own text stays
        // otherwise.
        if (bankType != null && !TextUtils.isEmpty(bankName)) {
            bankType.setText(bankName);
        }
    }


    @Override
    protected boolean onViewCreated() {
        return false;
    }


    /**
     * Asks the server about the transaction password before any keypad is shown. Code 200 opens
     * PopEnterPassword with the typed amount and the server's balance, and code 103 opens
     * CheckPwdActivity. Any other code that passes CommonUtil.checkCode does nothing further.
     */
    private void httpCheckTransaction() {
        OkGo.<LzyResponse<CheckTransactionBean>>post("http://www.payapi.example:10001/api/redpacket/checktransaction")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new DialogCallback<LzyResponse<CheckTransactionBean>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<CheckTransactionBean>> response) {
                        CheckTransactionBean mBean = response.body().data;
                        if (CommonUtil.checkCode(WithDrawActivity.this, response.body().code)) {
                            if (response.body().code == 200) {
                                PopEnterPassword popEnterPassword = new PopEnterPassword(WithDrawActivity.this, money_et.getText().toString(), mBean.getMoney(), new PopEnterPassword.OnCompleteListener() {
                                    @Override
                                    public void onCompleteEvent(String password) {
                                        httpWithDraw(password);
                                    }
                                });
                                // The keypad is anchored to layoutContent at bottom centre, so it
                                // rises over the form.
                                popEnterPassword.showAtLocation(findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else if (response.body().code == 103) {
                                startActivity(new Intent(WithDrawActivity.this, CheckPwdActivity.class));

                            }
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<CheckTransactionBean>> response) {
                        // A failed request only shows the exception message, and no keypad opens.
                        CommonUtil.toast(response.getException().getMessage());
                    }

                });
    }

    /**
     * Entry point of the submit flow. A selected bank is the only thing checked here; the amount
     * and account fields are sent as they were typed.
     */
    public void onWithDraw(View view) {
        if (bankName == null || TextUtils.isEmpty(bankName)) {
            Alert("请选择银行卡");
        } else
            httpCheckTransaction();

    }

    /**
     * Loads the current balance. On code 200 it keeps the value in beanMoney and shows it in
     * moneyTv.
     */
    private void httpGetMyMoney() {
        OkGo.<LzyResponse<BalanceBean>>post("http://www.payapi.example:10001/api/member/getMyMoney")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new DialogCallback<LzyResponse<BalanceBean>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<BalanceBean>> response) {
                        BalanceBean mBean = response.body().data;
                        if (CommonUtil.checkCode(WithDrawActivity.this, response.body().code)) {
                            if (response.body().code == 200) {
                                beanMoney = mBean.getMoney();
                                moneyTv.setText("当前零钱余额为 " + mBean.getMoney());
                            }
                        }

                    }


                    @Override
                    public void onError(Response<LzyResponse<BalanceBean>> response) {
                        CommonUtil.toast(response.getException().getMessage());
                    }

                });
    }

    /**
     * Sends the withdrawal as a multipart form, with the keypad password hashed by
     * CommonUtil.md5EnCode. The field values are read from the views at send time, so edits made
     * while the keypad was open are included.
     */
    private void httpWithDraw(String transaction) {

        OkGo.<LzyResponse<Object>>post("http://www.payapi.example:10001/api/member/getMoneyTest")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("bank_accounts", ali_acount_et.getText().toString())
                .params("bank_name", name_tv.getText().toString())
                .params("money", money_et.getText().toString())
                .params("code", code)
                .params("name", bankName)
                .params("transaction", CommonUtil.md5EnCode(transaction))
                .isMultipart(true)
                .execute(new DialogCallback<LzyResponse<Object>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // On code 200 it stores the account, name and bank choice so the next
                        // visit pre-fills them, then shows a notice and closes the screen.
                        if (CommonUtil.checkCode(WithDrawActivity.this, response.body().code)) {
                            if (response.body().code == 200) {
                                SharedPreferencesManager.saveAliCount(ali_acount_et.getText().toString());
                                SharedPreferencesManager.saveAliName(name_tv.getText().toString());
                                SharedPreferencesManager.setValue("clbankID", code);
                                SharedPreferencesManager.setValue("clbanktype", bankName);
                                Alert("提现申请已提交");
                                finish();
                            }
                        }
                    }


                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        CommonUtil.toast(response.getException().getMessage());
                        // The account and name are stored even when the request fails, so they
                        // need not be typed again. The bank choice is stored only on success.
                        SharedPreferencesManager.saveAliCount(ali_acount_et.getText().toString());
                        SharedPreferencesManager.saveAliName(name_tv.getText().toString());
                    }

                });
    }


    /**
     * Opens the image grid. The select limit of 1 set in initEventAndData is why only the first
     * returned item is read.
     */
    public void onUpload(View view) {
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                path = images.get(0).path;
                ImageLoader.defaultWith(this, path, upload_iv);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        // Result from SelectBankActivity, where 200 is used as both the request code and the
        // result code. CODE and NAME replace the stored bank, and the label changes only when the
        // name is non-empty.
        if (requestCode == 200 && resultCode == 200) {
            code = data.getStringExtra("CODE");
            bankName = data.getStringExtra("NAME");
            if (!TextUtils.isEmpty(bankName)) {
                bankType.setText(bankName);

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString() != null && !"".equals(s.toString())) {
            s.toString();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields and attaches the bank_type click handler.
        ButterKnife.bind(this);
    }


    /**
     * Starts the bank picker with request code 200, which onActivityResult matches to read back
     * the chosen bank.
     */
    @OnClick(R.id.bank_type)
    public void onViewClicked() {
        Intent intent = new Intent(WithDrawActivity.this, SelectBankActivity.class);
        startActivityForResult(intent, 200);
    }
}
