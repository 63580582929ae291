/*
 * Builds the section label text, for example section 2 gives "Hello world from section: 2".
 */
package org.garbevik.bhashamithram.ui.main;

import android.arch.core.util.Function;

class SectionLabelMapper implements Function<Integer, String> {
    final PageViewModel model;

    SectionLabelMapper(PageViewModel model) {
        this.model = model;
    }

    @Override
    public String apply(Integer section) {
        return "Hello world from section: " + section;
    }
}
