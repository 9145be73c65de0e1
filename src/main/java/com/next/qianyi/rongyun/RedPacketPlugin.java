/*
 * Adds a red-packet button to the Rong chat extension panel. The constructor's type picks one of
 * two titles and is passed on to SendRedPacketActivity. onClick saves the conversation and target,
 * starts that screen for a plugin result and collapses the panel. onActivityResult reuses those
 * saved fields, so it depends on onClick having run first.
 */
package com.next.qianyi.rongyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.next.qianyi.R;
import com.next.qianyi.ui.redpacket.SendRedPacketActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;

public class RedPacketPlugin implements IPluginModule {
    /**
     * Request code that onActivityResult matches to recognise the result of the screen started in
     * onClick.
     */
    private static final int REQUEST_CONTACT = 55;

    private Context context;

    private Conversation.ConversationType conversationType;
    private String targetId;

    /**
     * 0 selects the rc_plugins_contact title and any other value selects rc_plugins_contact_ali;
     * the value is also forwarded as the "type" extra.
     */
    private int type;

    public RedPacketPlugin(int type) {
        this.type = type;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_red_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(type == 0 ? R.string.rc_plugins_contact : R.string.rc_plugins_contact_ali);
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        // These three fields are cached here because onActivityResult needs them later and
        // receives no conversation of its own.
        context = currentFragment.getActivity();
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        Intent intent = new Intent(context, SendRedPacketActivity.class)
                .putExtra("type", type);
        intent.putExtra("TargetId", targetId);
        intent.putExtra("conversationType", conversationType.getValue());
        intent.putExtra(IS_FROM_CARD, true);
        intent.putExtra("type", type);
        // Starting through the extension sends the result back to this plugin's onActivityResult
        // with REQUEST_CONTACT.
        extension.startActivityForPluginResult(intent, REQUEST_CONTACT, this);
        extension.collapseExtension();
    }

    public static final String IS_FROM_CARD = "isFromCard";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to this plugin's request starts a new SendRedPacketActivity
        // carrying the returned "contact", cast to Serializable, and the conversation type as the
        // enum rather than its int value.
        if (requestCode == REQUEST_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(context, SendRedPacketActivity.class);
                Parcelable contact = data.getParcelableExtra("contact");
                intent.putExtra("contact", (Serializable) contact);
                intent.putExtra("conversationType", conversationType);
                intent.putExtra("TargetId", targetId);
                intent.putExtra("type",type);
                context.startActivity(intent);
            }
        }
    }
}
