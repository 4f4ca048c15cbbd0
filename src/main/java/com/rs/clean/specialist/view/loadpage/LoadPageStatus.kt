/*
 * Four constants naming page states: loading, failure, empty, no network.
 */
package com.rs.clean.specialist.view.loadpage

enum class LoadPageStatus {
    Loading,
    Fail,
    Empty,
    NoNet,
}
