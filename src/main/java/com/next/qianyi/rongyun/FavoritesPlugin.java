/*
 * Adds a chat-extension plugin entry with its icon and title from app resources. When tapped, it
 * records the current activity, conversation type and target id, and then opens the favorites
 * activity.
 */
package com.next.qianyi.rongyun;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.next.qianyi.R;
import com.next.qianyi.ui.me.MyFravoritesActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class FavoritesPlugin implements IPluginModule {

    public static final String IS_FROM_CARD = "isFromCard";
    private static final int REQUEST_CONTACT = 55;

    private Context context;
    private Conversation.ConversationType conversationType;
    private String targetId;


    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_shoucang);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugins_contact3);
    }

    /**
     * Each tap overwrites all three fields from the tapped fragment and extension before
     * launching. The fragment's activity is the launch context, so the fragment must be attached
     * when this runs, or getActivity returns null.
     */
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        context = currentFragment.getActivity();
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        // The intent carries no extras, so the recorded conversation type and target id are not
        // passed to the opened activity.
        context.startActivity(new Intent(context, MyFravoritesActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
