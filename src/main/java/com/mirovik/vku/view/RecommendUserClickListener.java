/*
 * Handles the follow button in RecommendUserAdapter rows; guests are stopped first by
 * UserManager.reportOfflineIfGuest. The view's Integer tag indexes owner.items, and that user's
 * relation is toggled between the pairs 0/1 and 2/3. The button is then redrawn and a message with
 * what 4 carries the new state and the user id to the adapter's handler.
 */
package com.mirovik.vku.view;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

class RecommendUserClickListener implements View.OnClickListener {
    final RecommendUserAdapter owner;

    RecommendUserClickListener(RecommendUserAdapter recommenduseradapter) {
        owner = recommenduseradapter;
    }

    @Override
    public void onClick(View view) {
        AppLog.debug("RecommendUserListAdapter", (new StringBuilder()).append("click button:").append((Integer) view.getTag()).toString());
        if (!UserManager.reportOfflineIfGuest(owner.context)) {
            int name = ((Integer) view.getTag()).intValue();
            if (owner.items != null && name < owner.items.size()) {
                UserProfile user = (UserProfile) owner.items.get(name);
                int type = user.relation;
                // Stays -1 when relation is outside 0..3; relation is then left unchanged and the
                // message still carries -1.
                byte state = -1;
                String uid = user.uid;
                switch (type) {
                    case 0: // '\0'
                    case 1: // '\001'
                        // Example: relation 1 becomes 3 with state 1, and relation 3 goes back to
                        // 1 with state 0; adding or subtracting 2 keeps the low bit.
                        type += 2;
                        state = 1;
                        user.relation = type;
                        break;
                    case 2: // '\002'
                    case 3: // '\003'
                        state = 0;
                        type -= 2;
                        user.relation = type;
                        break;
                }
                // Redraws from the updated relation, so the button reflects the new value before
                // the handler hears of it.
                owner.updateFollowButton((TextView) view, user.relation);
                if (owner.handler != null) {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.arg1 = state;
                    msg.obj = uid;
                    owner.handler.sendMessage(msg);
                }
            }
        }
    }
}
