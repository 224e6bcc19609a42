package app.delegates

import items.ListItem

//case object thats makes no difference
object NoopInboxCase : ListItem
