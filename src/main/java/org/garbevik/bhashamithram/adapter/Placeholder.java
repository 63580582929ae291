/*
 * Declares an empty package-private class with no fields or methods.
 */
package org.garbevik.bhashamithram.adapter;

class Placeholder {
}
