// Stand-in for Qiyu's OnMessageItemClickListener (the customer-service chat is not served here): a
// tap on a link in a chat message.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnMessageItemClickListener {
    void onURLClicked(Context context, String url);
}
