/*
 * Screen for sending a money transfer to a chat contact, with a second path that pays through
 * Alipay and posts a red packet. Each time the screen resumes it loads the contact's head image
 * and name. The send button checks the amount (non-empty, at most 10000) and asks the server
 * whether a transaction may proceed. On code 200 it shows a password popup, and that popup's
 * completion posts the transfer with the MD5 of the password, sends a MoneyMessage into the
 * conversation and closes the screen. payV2 runs the Alipay SDK on a worker thread and hands its
 * result to mHandler, which posts the red packet on status 9000.
 */
package com.next.qianyi.ui.transfer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.CheckTransactionBean;
import com.next.qianyi.bean.FriendInfoBean;
import com.next.qianyi.bean.SendRedPacketBean;
import com.next.qianyi.bean.TransferAccountBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.pay.PayResult;
import com.next.qianyi.ui.me.PayPasswordActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.MoneyMessage;
import com.next.qianyi.view.chat.RedPacketMessage;
import com.next.qianyi.view.pay.PopEnterPassword;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Map;

public class TransferAccountActivity extends BaseActivity {

  public static final String APPID = "YOUR_ALIPAY_APP_ID";

  public static final String RSA_PRIVATE = "";

  /**
   * Value of Message.what that payV2 uses for the Alipay result; mHandler only acts on this value.
   */
  private static final int SDK_PAY_FLAG = 1;

  @BindView(R.id.btn_tv_xibian)
  TextView btn_tv_xibian;

  @BindView(R.id.llo_person)
  LinearLayout llo_person;

  @BindView(R.id.iv_head)
  ImageView iv_head;

  @BindView(R.id.tv_name)
  TextView tv_name;
  private FriendInfoBean friendInfoBean;
  private String content;

  @BindView(R.id.iv_img)
  ImageView iv_img;
  @BindView(R.id.content_et)
  EditText content_et;
  @BindView(R.id.money_et)
  EditText money_et;
  private double x;
  /**
   * Filled from the result extras in onActivityResult.
   */
  private String earnid;
  private String img;
  /**
   * Conversation peer id from the "TargetId" extra; it is the friend_id for the head lookup, the
   * to_user_id for the transfer, the groupid for the red packet and the target of sent messages.
   */
  private String targetId;
  private Conversation.ConversationType conversationType;
  private int redType;
  private int userType = 0;
  /**
   * Sent as order_id by sendRed; nothing in this class assigns it, so the request carries the
   * empty string.
   */
  private String orderId = "";


  private static final String path = "member/alyrecharge";


  @Override
  protected boolean onViewCreated() {
    ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .navigationBarEnable(false)
            .statusBarColor(R.color.appBackgroud).init();
    return false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume rather than once, so the head image and name are fetched again whenever
    // the screen comes back to the foreground.
    getHeadimg();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_transfer_account;
  }

  @Override
  protected int getScreenMode() {
    return -1;
  }

  @Override
  protected void initEventAndData() {
    targetId = getIntent().getStringExtra("TargetId");
    // The int defaults to 0 when the extra is absent and is mapped to the enum by
    // ConversationType.setValue below.
    int conversation = getIntent().getIntExtra("conversationType", 0);
    redType = getIntent().getIntExtra("type", 0);
    money_et.setVisibility(View.VISIBLE);
    conversationType = Conversation.ConversationType.setValue(conversation);
    money_et.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Limits the amount to two decimal places. Calling setText inside this callback re-enters
        // it with the new text, which then passes the checks.
        if (!TextUtils.isEmpty(editable)) {
          // 第一个字符是"."自动补0
          if (editable.toString().equals(".")) {
            // A lone "." becomes "0." with the cursor after it, so the value stays parseable; the
            // re-entered "0." has its dot at index 1 and length 2, so nothing is cut.
            money_et.setText("0.");
            money_et.setSelection(2);
          }
          else if(editable.toString().contains(".")){
            int posDot = editable.toString().indexOf(".");
            int selectionStart = money_et.getSelectionStart();
            int selectionEnd = money_et.getSelectionEnd();
            // More than two digits after the dot: for "12.345" the dot is at 2 and the length 6
            // exceeds 5. With the cursor at the end (6), delete(5, 6) removes the digit just
            // typed, leaving "12.34", and the cursor moves back to 5.
            if (editable.length() > posDot + 3) {
              editable.delete(selectionStart - 1, selectionEnd);
              money_et.setText(editable);
              money_et.setSelection(selectionEnd - 1);
            }
            else {
              double i = Double.parseDouble(editable.toString());
            }
          }
          else {
            double i = Double.parseDouble(editable.toString());
          }

        }
      }
    });
  }

  @OnClick({R.id.iv_back, R.id.btn_tv, R.id.llo_person})
  public void OnClick(View view) {
    // llo_person is wired to this handler too but has no case here, so its clicks do nothing.
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.btn_tv:
        checkNull();
        break;
    }
  }

  private void httpCheckTransaction(double x) {
    // Only the stored token is sent; the server's answer decides whether a password prompt or the
    // pay-password setup follows.
    PostRequest<LzyResponse<CheckTransactionBean>> request = OkGo.<LzyResponse<CheckTransactionBean>>post("http://server.example:10001/api/redpacket/checktransaction").tag(this)
            .params("token", SharedPreferencesManager.getValue("cltoken"));
    request.execute(new DialogCallback<LzyResponse<CheckTransactionBean>>(this) {
      @Override
      public void onSuccess(Response<LzyResponse<CheckTransactionBean>> response) {
        CheckTransactionBean data = response.body().data;
        // checkCode is consulted first, and only codes it accepts reach the 200 and 103 branches.
        if (CommonUtil.checkCode(TransferAccountActivity.this, response.body().code)) {
          if (response.body().code == 200) {
            // The popup gets the typed amount and the money value from the server, and the entered
            // password is passed straight to httpSend.
            PopEnterPassword popEnterPassword = new PopEnterPassword(TransferAccountActivity.this, money_et.getText().toString(), data.getMoney(), new PopEnterPassword.OnCompleteListener() {
              @Override
              public void onCompleteEvent(String password) {
                httpSend(password);
              }
            });
            popEnterPassword.showAtLocation(findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
          }else
          if (response.body().code==103){
            // Code 103 opens PayPasswordActivity instead of the password popup.
            startActivity(new Intent(TransferAccountActivity.this, PayPasswordActivity.class));
          }
        }
      }

      @Override
      public void onError(Response<LzyResponse<CheckTransactionBean>> response) {
        CommonUtil.toast(response.getException().getMessage());
      }
    });
  }

  private void checkNull() {
    // Order matters: the empty check runs before parseDouble, so an empty field never reaches the
    // parse.
    if (TextUtils.isEmpty(money_et.getText().toString())) {
      Alert("请输入金额");
    }
    else if (Double.parseDouble(money_et.getText().toString()) > 10000) {
      showAlert(TransferAccountActivity.this, "转账金额不能超过10000元");
    }
    else {
      httpCheckTransaction(x);
    }
  }

  private void getHeadimg() {
    PostRequest<LzyResponse<FriendInfoBean>> request =
            OkGo.<LzyResponse<FriendInfoBean>>post("http://server.example:10001/api/friend/getImg")
                    .tag(this)
                    .params("friend_id", targetId)
                    .params("token", SharedPreferencesManager.getValue("cltoken"));
    request.execute(new JsonCallback<LzyResponse<FriendInfoBean>>() {
      @Override
      public void onSuccess(Response<LzyResponse<FriendInfoBean>> response) {
        // The response data is used directly to fill iv_head and tv_name; failures are only
        // logged, so the header stays as it was.
        friendInfoBean = response.body().data;
        ImageLoader.defaultWith(TransferAccountActivity.this,
                friendInfoBean.getHead_img(), iv_head);
        tv_name.setText(friendInfoBean.getUser_name());
      }

      @Override
      public void onError(Response<LzyResponse<FriendInfoBean>> response) {
        Log.i("###", "onError；" + response.message());
      }
    });
  }

  private void httpSend(String password) {
    // Falls back to a fixed greeting when the note field is empty; the same text goes both to the
    // server and into the chat message.
    if (TextUtils.isEmpty(content_et.getText().toString())) {
      content = "恭喜发财，大吉大利！";
    }
    else {
      content = content_et.getText().toString();
    }
    OkGo.<TransferAccountBean>post("http://server.example:10001/api/member/transfer")
            .params("token", SharedPreferencesManager.getValue("cltoken"))
            .params("money", money_et.getText().toString())
            .params("content", content)
            .params("transaction", CommonUtil.md5EnCode(password))
            .params("to_user_id", targetId)
            .execute(new DialogCallback<TransferAccountBean>(this) {
              @Override
              public void onSuccess(Response<TransferAccountBean> response) {
                TransferAccountBean body = response.body();
                if (body.getCode() == 200) {
                  // The server's transfer id ties the chat message to the transfer record; the
                  // amount is read again from money_et, so it matches what was posted.
                  MoneyMessage moneyMessage = MoneyMessage.obtain(content, body.getData().getTransfer_id());
                  moneyMessage.setContent(content);
                  moneyMessage.setPrice(money_et.getText().toString());
                  RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(targetId, conversationType, moneyMessage), null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {

                    }
                  });
                  // Closes right after handing the message to RongIM, without waiting for the send
                  // callbacks, which are empty.
                  finish();
                } else {
                  Alert(body.getMsg());
                }

              }

              @Override
              public void onError(Response<TransferAccountBean> response) {
                Alert(response.getException().getMessage());
              }

            });
  }

  public void payV2(String orderInfo) {
    // PayTask.payV2 blocks until Alipay returns, so it runs on a new thread, and the result map
    // reaches the UI through mHandler.
    Runnable payRunnable = new Runnable() {
      @Override
      public void run() {
        PayTask alipay = new PayTask(TransferAccountActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        Log.i("msp", result.toString());

        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    @SuppressWarnings("unused")
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          @SuppressWarnings("unchecked")
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          String resultInfo = payResult.getResult();
          String resultStatus = payResult.getResultStatus();
          // 判断resultStatus 为9000则代表支付成功
          Log.d("支付宝回调===", "纸质");
          // On success it shows a toast and then calls sendRed; any other status only shows the
          // failure dialog.
          if (TextUtils.equals(resultStatus, "9000")) {
            showToast(TransferAccountActivity.this, getString(R.string.pay_success));
            sendRed();
          }
          else {
            showAlert(TransferAccountActivity.this, getString(R.string.pay_failed));
          }
          break;
        }
        default:
          break;
      }
    }
  };

  /**
   * Posts a red packet of type 0 with state "1" and number "1" to the conversation peer, then
   * sends a RedPacketMessage carrying the returned redpacket_id and the label text before closing.
   */
  private void sendRed() {
    if (TextUtils.isEmpty(content_et.getText().toString())) {
      content = "恭喜发财，大吉大利！";
    }
    else {
      content = content_et.getText().toString();
    }
    PostRequest<LzyResponse<SendRedPacketBean>> request =
            OkGo.<LzyResponse<SendRedPacketBean>>post("http://server.example:10001/api/redpacket/alyPayRedPacket").tag(this)
                    .params("token", SharedPreferencesManager.getValue("cltoken"))
                    .params("type", 0 + "")
                    .params("state", "1")
                    .params("money", money_et.getText().toString())
                    .params("number", 1 + "")
                    .params("groupid", targetId)
                    .params("keyword", content)
                    .params("order_id", orderId)
    ;


    request.execute(new DialogCallback<LzyResponse<SendRedPacketBean>>(this) {
      @Override
      public void onSuccess(Response<LzyResponse<SendRedPacketBean>> response) {
        // If the code passes checkCode but is not 200, nothing further happens and the screen
        // stays open.
        if (CommonUtil.checkCode(TransferAccountActivity.this, response.body().code)) {
          if (response.body().code == 200) {
            RedPacketMessage redPacketMessage = RedPacketMessage.obtain(content, response.body().data.getRedpacket_id());
            redPacketMessage.setMessagestatus("支付宝红包");
            RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(targetId, conversationType, redPacketMessage), null, null, new IRongCallback.ISendMessageCallback() {
              @Override
              public void onAttached(io.rong.imlib.model.Message message) {

              }

              @Override
              public void onSuccess(io.rong.imlib.model.Message message) {

              }

              @Override
              public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {

              }
            });
            finish();
          }
        }
      }

      @Override
      public void onError(Response<LzyResponse<SendRedPacketBean>> response) {
        Alert(response.getException().getMessage());
      }
    });
  }


  private static void showAlert(Context ctx, String info) {
    // Same dialog without a dismiss listener.
    showAlert(ctx, info, null);
  }

  private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
    // One-button dialog; the confirm button has no handler, so it only closes the dialog.
    new AlertDialog.Builder(ctx)
            .setMessage(info)
            .setPositiveButton(R.string.confirm, null)
            .setOnDismissListener(onDismiss)
            .show();
  }

  private static void showToast(Context ctx, String msg) {
    Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding searches the window's view tree for every @BindView id and throws when one is
    // missing, so the layout must already be set when this runs.
    ButterKnife.bind(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any request code is accepted; only RESULT_OK matters, and iv_img is loaded from the returned
    // "img" extra.
    if (resultCode == RESULT_OK) {
      earnid = data.getStringExtra("earnid");
      img = data.getStringExtra("img");
      ImageLoader.defaultWith(this, img, iv_img);
    }
  }
}
