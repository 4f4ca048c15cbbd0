/*
 * Carries a server's error code and message as an unchecked exception.
 */
package com.rs.clean.specialist.api

class ApiYHException(
            var code: Int,
            override var message: String
    ) : RuntimeException()
