/*
 * Declares an empty class, with no fields or methods.
 */
package org.garbevik.bhashamithram;

class PlaceholderHolder {
}
