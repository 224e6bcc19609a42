package relationship

import app.advancedsearch2.SearchDataSource
import mappers.SearchOption
import mappers.summary

/** What the relationship section shows. */
interface RelationshipHandlerView {
    fun onRelationshipsChanged(relationships: String)
}

/** The relationship section: the labels of the relationship codes saved. */
class RelationshipHandler(private val view: RelationshipHandlerView, private val repo: SearchDataSource) {
    fun setRelationships(relationships: List<String>) =
        view.onRelationshipsChanged(repo.getDataFromRelationshipTable(relationships).map { SearchOption(it.value, it.display_value.orEmpty()) }.summary())
}
