/*
 * Subclasses FileProvider without changes, giving a class of its own to register as a provider.
 */
package com.evdanix.swordmodmcpedl.data;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
