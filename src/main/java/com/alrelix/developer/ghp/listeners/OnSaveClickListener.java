/*
 * Two callbacks: one receives a File, the other takes no arguments.
 */
package com.alrelix.developer.ghp.listeners;

import java.io.File;

public interface OnSaveClickListener
{
    void onSaveClickListener(File file);

    void onNoClickListener();
}
