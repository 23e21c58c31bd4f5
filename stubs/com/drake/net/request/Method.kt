// Stand-in for drake Net (com.drake.net): the HTTP methods of a request.
package com.drake.net.request

enum class Method { GET, POST, HEAD, OPTIONS, TRACE, DELETE, PUT, PATCH }
