/*
 * Maps effect names to the icon and label resource ids used to show them in a list. The table is
 * filled once when the class loads and is afterwards only read, through two package-private
 * lookups.
 */
package com.mirovik.vku.view;

import com.mirovik.video.R;

import java.util.HashMap;
import java.util.Map;

public class EffectCatalog
{

    /**
     * Raw map from an exact, case-sensitive effect name to an EffectItem. It holds nine entries,
     * and each lookup casts the value back to EffectItem.
     */
    private static final Map effects = new HashMap();

    static
    {
        effects.put("none", new EffectItem(
                R.drawable.effects_list_none, R.string.effects_list_none));
        effects.put("mono", new EffectItem(
                R.drawable.effects_list_mono, R.string.effects_list_mono));
        effects.put("sepia", new EffectItem(
                R.drawable.effects_list_sepia, R.string.effects_list_sepia));
        effects.put("negative", new EffectItem(
                R.drawable.effects_list_negative, R.string.effects_list_negative));
        effects.put("solarize", new EffectItem(
                R.drawable.effects_list_solarize, R.string.effects_list_solarize));
        effects.put("posterize", new EffectItem(
                R.drawable.effects_list_posterize, R.string.effects_list_posterize));
        effects.put("aqua", new EffectItem(
                R.drawable.effects_list_aqua, R.string.effects_list_aqua));
        effects.put("whiteboard", new EffectItem(
                R.drawable.effects_list_whiteboard, R.string.effects_list_whiteboard));
        effects.put("blackboard", new EffectItem(
                R.drawable.effects_list_blackboard, R.string.effects_list_blackboard));
    }

    /**
     * Returns the drawable id for a known name. An unknown name, such as "Mono" with a capital
     * letter, finds no entry, so the sentinel -1 comes back instead.
     */
    static int getIconResource(String effectName)
    {
        EffectItem effect = (EffectItem) effects.get(effectName);
        if (effect != null)
        {
            return effect.iconRes;
        }
        return -1;
    }

    /**
     * Unlike getIconResource, this returns null rather than a sentinel when the name is not in the
     * table, so callers must check the result before reading its fields.
     */
    static EffectItem getEffectItem(String effectName)
    {
        return (EffectItem) effects.get(effectName);
    }

}
