// Stands in for LiteHttp (not served): marker of request parameter beans.
package com.litesuits.http.request.param;

public interface HttpParamModel {
}
