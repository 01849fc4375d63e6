/*
 * Wraps the message-board endpoints of the government API. Each method builds a fresh HttpRequest
 * for one absolute URL, using the requestConfig handed to BaseDao, and passes the map from its
 * params object. It returns the response class it hands to request, and keeps no state between
 * calls, so the methods can run in any order. Most methods only vary the URL, the HTTP method and
 * the response type. deleteBoard also appends the id as a path segment, and uploadImage adds a
 * separate file part.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.dao.BaseDao;
import com.solmelio.gansu.common.network.http.HttpRequest;
import com.solmelio.gansu.common.network.http.RequestConfig;
import com.solmelio.gansu.common.network.http.request.HttpMethod;
import com.solmelio.gansu.common.network.http.request.RequestParam;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

public class BoardDao extends BaseDao {

    /**
     * Context and config go straight to BaseDao, which holds the requestConfig that every method
     * below reads.
     */
    public BoardDao(Context context, RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * 上传图片
     */
    public BoradUpLoadResponse uploadImage(BoradUpLoadParams uploadParams) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/app/image/upload", requestConfig);
        // The file travels as its own RequestParam named "file", while the other upload fields go
        // in the map. This is the only call in this class that uses POSTFILE.
        RequestParam file = request.buildParam("file", uploadParams.getFile());
        return request.request(BoradUpLoadResponse.class, HttpMethod.POSTFILE, uploadParams.getMap(), file);
    }

    /**
     * 获取留言板内容
     */
    public GovDetailResponse fetchBoardDetail(GovDetailParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradContent", requestConfig);
        // fetchBoardDetail and deleteBoard share GovDetailParams, so the same params object can
        // drive both the detail view and its deletion.
        return request.request(GovDetailResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取留言板领域
     */
    public BoardDomainResponse fetchBoardDomain(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradDomain", requestConfig);
        // Domain, edit, search, add and delete are sent with POST, and the other fetches use GET.
        // Changing the method means matching what each endpoint accepts.
        return request.request(BoardDomainResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取留言板领导列表
     */
    public BoradLeaderResponse fetchBoardLeaderList(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradLeaderList", requestConfig);
        return request.request(BoradLeaderResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取留言板统计数据
     */
    public BoradStatisticsResponse fetchBoardStatistics(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/appMessageBoradStatistics",
                requestConfig);
        return request.request(BoradStatisticsResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取留言板单位列表
     */
    public BoradDeptResponse fetchBoardDeptList(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradDeptList", requestConfig);
        return request.request(BoradDeptResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取留言板类型
     */
    public BoardTypeResponse fetchBoardTypes(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoardType",
                requestConfig);
        return request.request(BoardTypeResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 编辑留言板
     */
    public CommonResponse editBoard(BoradEditParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/editAppMessageBorad",
                requestConfig);
        // editBoard and addBoard take the same BoradEditParams type and differ only in the
        // endpoint, so one filled-in params object works for either call.
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取留言板列表
     */
    public BoradListResponse fetchBoardList(BoradListParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradList",
                requestConfig);
        // The list filters come from BoradListParams as query values of the GET request, and the
        // reply is mapped onto BoradListResponse.
        return request.request(BoradListResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 搜索留言板
     */
    public BoradSerchResponse searchBoard(BoradSerchParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradSearchList",
                requestConfig);
        // Search posts its terms in the body instead of the query string, unlike the list fetch
        // above.
        return request.request(BoradSerchResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 添加留言板
     */
    public CommonResponse addBoard(BoradEditParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/addAppMessageBorad",
                requestConfig);
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 删除留言板
     */
    public CommonResponse deleteBoard(GovDetailParams params) {
        // The same params map, id included, is also posted as the request body.
        String url = "https://portal.example/govapi/api/deleteAppMessageBorad";
        // The id becomes the last path segment. An id of 42 gives ".../deleteAppMessageBorad/42".
        // Because this is string concatenation, a null id would be appended as the text "null".
        url += "/" + params.getId();
        HttpRequest request = new HttpRequest(url, requestConfig);
        return request.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }
}
