package app.http.content

interface BodyConverter {
    fun encodeBody(value: Any, contentType: xy.b_2): yy.a_2

    fun decodeBodyFromType(typeInfo: fz.a_2, body: jz.z_2): Any?

    fun decodeBody(type: ly.g_2, body: jz.z_2): Any? {
        return decodeBodyFromType(type, body)
    }
}
