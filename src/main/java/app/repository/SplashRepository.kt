/*
 * Keeps the RemoteDataSource it is constructed with as a private field.
 */
package app.repository

import app.repository.datasource.RemoteDataSource

class SplashRepository(
    private val splashRemoteDataSource: RemoteDataSource
) {
}
