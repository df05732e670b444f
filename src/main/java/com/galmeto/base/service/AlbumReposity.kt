/*
 * Fetches a user's album media. Each method puts one AlbumService call, passed through a
 * filterHttpCode-family extension, inside a new SimpleDataSource and returns that source's
 * Observable.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.AlbumModel
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.filterHttpCode

import io.reactivex.Observable

class AlbumReposity : BaseReposity<AlbumService>() {

    fun deleteUserMedia(uid: Int, ids: String): Observable<Any> {
        val datasource = SimpleDataSource<Any> {
            apiService.deleteUserMedia(uid, ids).filterHttpCode()
        }
        return datasource.asObservable()
    }

    fun getUserMedia(uid: Int, page: Int): Observable<List<AlbumModel>> {
        val datasource = SimpleDataSource<List<AlbumModel>> {
            // listFilterHttpCode yields a bare List<AlbumModel>, with no CommonParseModel around
            // it.
            apiService.getUserMedia(uid, page).listFilterHttpCode()
        }
        return datasource.asObservable()
    }

}
