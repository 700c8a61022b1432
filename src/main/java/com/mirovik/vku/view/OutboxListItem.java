/*
 * Wraps an outbox entry with a checked flag and a display state, which the constructor derives
 * once from the entry's state.
 */
package com.mirovik.vku.view;

import com.mirovik.vku.data.AppLog;

public class OutboxListItem
{
    public com.mirovik.vku.outbox.OutboxEntry item;

    public boolean checked;

    public int displayState;

    public OutboxListItem(com.mirovik.vku.outbox.OutboxEntry item)
    {
        this.item = item;
        checked = false;
        // The entry must be non-null, because its state is read here.
        setStatus(this.item.state);
    }

    // 将上传状态映射为显示状态
    private void setStatus(int status)
    {
        AppLog.debug("OutboxListAdapter", "setStatus:" + status);
        // States 0, 1, 4 and 5 all give display 1; state 2 gives 2 and state 6 gives 0. Any other
        // state, such as 3, leaves the field at its default of 0.
        switch (status)
        {
        case 0:
        case 1:
        case 4:
        case 5:
            displayState = 1;
            break;

        case 2:
            displayState = 2;
            break;

        case 6:
            displayState = 0;
            break;

        default:
            break;
        }
    }
}
