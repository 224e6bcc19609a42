package app.di.misc

/** The program's component holder, under the name the chat window uses. */
typealias ComponentHolder = app.chat.di.Injector
