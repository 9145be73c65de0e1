/*
 * Shows the list of banks fetched from the server and returns the tapped bank to the caller. The
 * request fills data and sets the adapter when the response arrives. A tap then puts the bank's
 * code and name as "CODE" and "NAME" on the activity's own intent and finishes with result code
 * 200.
 */
package com.next.qianyi.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.adapter.SelectAdapter;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.BankType;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.util.SharedPreferencesManager;

import java.util.List;

/*选择银行卡*/
public class SelectBankActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.choiceCard_lv)
    ListView choiceCardLv;
    /**
     * Null until the bank list arrives; the click handler checks it, so taps before loading do
     * nothing.
     */
    private List<BankType.DataBean> data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_bank;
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
        // The adapter is created only inside onSuccess, so the list stays empty until a response
        // arrives.
        OkGo.<BankType>post("http://api.server.example:10001/api/member/getBank")
                .params("token", SharedPreferencesManager.getToken())
                .execute(new JsonCallback<BankType>() {
                    @Override
                    public void onSuccess(Response<BankType> response) {
                        data = response.body().getData();

                        SelectAdapter myAdapter = new SelectAdapter(data, SelectBankActivity.this);
                        choiceCardLv.setAdapter(myAdapter);
                    }
                });
        choiceCardLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (data != null && data.size() > 0) {
                    BankType.DataBean dataBean = data.get(position);
                    // Reuses the launching intent as the result, so any extras it arrived with go
                    // back to the caller as well.
                    Intent intent = getIntent();
                    intent.putExtra("CODE",dataBean.getCode());
                    intent.putExtra("NAME",dataBean.getName());
                    // Callers must check for 200, not RESULT_OK, to read the selection.
                    setResult(200,intent);
                    SelectBankActivity.this.finish();
                }
            }
        });
    }

}
