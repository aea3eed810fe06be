// Stand-in for the 7moor customer-service SDK (a vendor chat service, not served by Maven): the entry to the chat. The vendor's agents
// cannot be reached, so the chat view holds what the app adds to it: the view of the CreateLayout
// on top, the vendor's web chat page when a URL is given, and a complaint entry (in the theme
// colour) that calls the ComplaintListener. No agent is ever assigned, so the agent number is empty.
package com.m7.imkfsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KeFuUtil {
    private static CreateLayout layoutCreator;
    private static ComplaintListener complaintListener;
    private static int themeColor = 0xFF0590EF;
    private static boolean sessionEnabled;

    public static void setLayoutCreator(CreateLayout creator) {
        layoutCreator = creator;
    }

    public static void setComplaintListener(ComplaintListener listener) {
        complaintListener = listener;
    }

    public static void setThemeColor(int color) {
        themeColor = color;
    }

    /** Kept as set; the stand-in has no chat session to keep. */
    public static void setSessionEnabled(boolean enabled) {
        sessionEnabled = enabled;
    }

    /** The number of the agent serving this chat; empty, as no agent is assigned. */
    public static String getCurKeFuNumber() {
        return "";
    }

    /** The chat as a fragment; chatUrl is loaded when it is a web address. */
    public static Fragment createWebFragment(String chatUrl, String userName, String userId) {
        Fragment fragment = new ChatFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ChatFragment.KEY_URL, chatUrl);
        fragment.setArguments(arguments);
        return fragment;
    }

    /** Opens the chat for this access id and user in a dialog over the given context. */
    public static void startChat(String accessId, String userName, String userId, Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(chatView(context, null));
        dialog.show();
    }

    static View chatView(Context context, String chatUrl) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (layoutCreator != null) {
            root.addView(layoutCreator.createLayout(context));
        }
        if (complaintListener != null) {
            TextView complaint = new TextView(context);
            complaint.setText("投诉");
            complaint.setTextColor(themeColor);
            complaint.setGravity(Gravity.END);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            complaint.setPadding(padding, padding, padding, padding);
            complaint.setOnClickListener(v -> complaintListener.complaint(v.getContext()));
            root.addView(complaint);
        }
        if (chatUrl != null && (chatUrl.startsWith("http://") || chatUrl.startsWith("https://"))) {
            WebView web = new WebView(context);
            web.loadUrl(chatUrl);
            root.addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return root;
    }

    public static class ChatFragment extends Fragment {
        static final String KEY_URL = "chat_url";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return chatView(inflater.getContext(), getArguments() != null ? getArguments().getString(KEY_URL) : null);
        }
    }
}
