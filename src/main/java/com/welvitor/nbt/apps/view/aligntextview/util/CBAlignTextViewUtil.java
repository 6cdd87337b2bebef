/*
 * Swaps ten full-width or curly punctuation marks for their ASCII counterparts; a null input
 * throws a NullPointerException.
 */
package com.welvitor.nbt.apps.view.aligntextview.util;

public class CBAlignTextViewUtil
{
    public static String replacePunctuation(String input)
    {
        return input.replace('，', ',').replace('。', '.').replace('【', '[').replace('】', ']').replace('？', '?').replace('！', '!').replace('（', '(').replace('）', ')').replace('“', '"').replace('”', '"');
    }
}
