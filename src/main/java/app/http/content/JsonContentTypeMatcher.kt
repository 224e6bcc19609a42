package app.http.content

import xy.b_2
import xy.c_2

class JsonContentTypeMatcher : c_2 {
    override fun a(contentType: b_2): Boolean {
        return b_2.a_2.a.a().g(contentType) || run {
            val str = contentType.i().toString()
            str.startsWith("application/") && str.endsWith("+json")
        }
    }
}
