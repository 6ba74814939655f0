package app.dialog.section.listener;

import android.view.View;

/**
 * Supplies the section (group) of each list position for the sticky header decorations: items
 * with the same title form one section, and a null title means no section.
 */
public interface SectionProvider {

    String sectionTitle(int position);

    View sectionView(int position);
}
