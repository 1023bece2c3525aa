package com.bravalix.business.details.bean

class ShiDetailsBean(val data: Data = Data()) {

    class Data(val detail: Detail = Detail(), val author: Author = Author(),
               val translates: String? = "", val appreciates: String? = "")

    class Detail(val id: String = "", val title: String = "", val content: String = "", val type: String = "",
                 val dynasty: String = "", val read: Read = Read())

    /**
     * The recitation: reciter and mp3 url, both empty when there is none.
     */
    class Read(val author: String = "", val mp3: String = "")

    class Author(val name: String = "", val desc: String = "")
}
