/*
 * Pairs a drawable resource id with a string resource id for one list entry.
 */
package com.mirovik.vku.view;

class EffectItem
{
    int iconRes;

    int labelRes;

    EffectItem(int iconRes, int labelRes)
    {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

}
