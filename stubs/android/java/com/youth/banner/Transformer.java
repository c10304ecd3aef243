// Stand-in for youth Banner 1.4 (not served on Maven Central): the page-change animations of Banner.
package com.youth.banner;

/**
 * Only Default here, unlike Banner's many page animations.
 */
public enum Transformer {
    /** The new page slides in from the side the banner moves towards. */
    Default
}
