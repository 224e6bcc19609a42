package app.ui.adapters

import android.content.Context
import android.widget.ArrayAdapter
import app.meet.SectionMarker

/** A list adapter of rows that are either section headings or options ([SectionMarker]). */
open class BaseSectionAdapter(context: Context, resource: Int, items: List<SectionMarker>) :
    ArrayAdapter<SectionMarker>(context, resource, items)
