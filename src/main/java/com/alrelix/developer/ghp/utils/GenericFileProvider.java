/*
 * Subclass of FileProvider that adds nothing, so it behaves exactly like FileProvider.
 */
package com.alrelix.developer.ghp.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider
{
}
