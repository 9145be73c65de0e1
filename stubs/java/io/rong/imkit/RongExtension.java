/*
 * Stand-in for RongCloud IMKit's RongExtension: the input bar of a conversation screen (a text input that sends
 * a TextMessage, and the plugin board with the plugins registered for the conversation's type).
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private final SparseArray<IPluginModule> waiting = new SparseArray<>();
    private final ViewGroup board;
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.rc_extension, this);
        board = findViewById(R.id.rc_plugin_board);
        final EditText input = findViewById(R.id.rc_edit_text);
        findViewById(R.id.rc_send).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().isEmpty()) {
                return;
            }
            input.setText("");
            RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)),
                    null, null, null);
        });
        findViewById(R.id.rc_plugin_toggle).setOnClickListener(
                v -> board.setVisibility(board.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    /** 由 ConversationFragment 调用：绑定会话并摆出插件面板 */
    public void setConversation(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        for (final IPluginModule plugin : RongIM.getInstance().getPlugins(type)) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.rc_ext_plugin_item, board, false);
            ((ImageView) item.findViewById(R.id.rc_ext_plugin_icon)).setImageDrawable(plugin.obtainDrawable(getContext()));
            ((TextView) item.findViewById(R.id.rc_ext_plugin_title)).setText(plugin.obtainTitle(getContext()));
            item.setOnClickListener(v -> plugin.onClick(fragment, this));
            board.addView(item);
        }
        findViewById(R.id.rc_plugin_toggle).setVisibility(board.getChildCount() > 0 ? VISIBLE : GONE);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** 从会话界面启动 intent，结果交回 plugin.onActivityResult，requestCode 不变 */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // Any request code is accepted and handed to the fragment unchanged, so two plugins that
        // use the same code share one entry and the later one wins. The library rejects codes of
        // 256 and above and folds the plugin's position into the code it sends.
        waiting.put(requestCode, plugin);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** 由 ConversationFragment.onActivityResult 调用 */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = waiting.get(requestCode);
        if (plugin != null) {
            waiting.remove(requestCode);
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void collapseExtension() {
        // Only the plugin board is hidden. The library's collapseExtension also closes the soft
        // keyboard and its other panels.
        board.setVisibility(GONE);
    }
}
