/*
 * Describes one settings row: title, subtitle, an optional icon view, a target class, a click
 * listener, and visible, enabled and checkable flags. The constructor sets every flag to true and
 * leaves the icon and listener null. The remaining members are plain getters and setters with no
 * checks.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.view.View;

public class SettingItem
{
    private static String TAG = "SettingItem";

    private Class targetClass; // 界面跳转非空才有用

    private Context context;

    private String title;

    private String subtitle;

    private View iconView;

    /**
     * Boxed flags that isVisible and isEnabled unbox. The constructor sets both and the setters
     * take primitive values, so neither becomes null.
     */
    private Boolean visible, enabled;

    private boolean checkable;

    private View.OnClickListener clickListener;

    public Class getTargetClass()
    {
        return targetClass;
    }

    public void setTargetClass(Class targetClass)
    {
        this.targetClass = targetClass;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getSubtitle()
    {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public View getIconView()
    {
        return this.iconView;
    }

    public void setIconView(View view)
    {
        this.iconView = view;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public void setVisible(boolean visibility)
    {
        this.visible = visibility;
    }

    public boolean isCheckable()
    {
        return checkable;
    }

    public void setCheckable(boolean checkable)
    {
        this.checkable = checkable;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setClickListener(View.OnClickListener l)
    {
        this.clickListener = l;
    }

    public View.OnClickListener getClickListener()
    {
        return this.clickListener;
    }

    /**
     * targetClass may be null, and title and subtitle stay null until their setters are called.
     */
    public SettingItem(Context ctx, Class targetClass)
    {
        this.context = ctx;
        this.targetClass = targetClass;

        this.iconView = null;
        this.visible = true;
        this.enabled = true;
        this.checkable = true;
        this.clickListener = null;
    }
}
