/*
 * Adds a transfer button to the Rong chat extension panel with a fixed icon and title. A tap opens
 * TransferAccountActivity with the conversation's target id and the int value of its conversation
 * type.
 */
package com.next.qianyi.rongyun;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.next.qianyi.R;
import com.next.qianyi.ui.transfer.TransferAccountActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class TransferAccountsPlugin implements IPluginModule {
    private static final int REQUEST_CONTACT = 55;

    private Context context;
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_zhuanzhang);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugins_contact4);
    }

    /**
     * Starts the screen with a plain startActivity instead of the extension's plugin-result call,
     * so no result returns to this plugin.
     */
    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        context = currentFragment.getActivity();
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent intent = new Intent(context, TransferAccountActivity.class);
        intent.putExtra("TargetId", targetId);
        intent.putExtra("conversationType", conversationType.getValue());
        context.startActivity(intent);
    }

    public static final String IS_FROM_CARD = "isFromCard";

    /**
     * Left empty because onClick never requests a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
