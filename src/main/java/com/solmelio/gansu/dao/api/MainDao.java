/*
 * Gathers server calls for version checks, channel lists, site info, splash ads, subscriptions,
 * points, open-app reporting and app config, plus file downloads. Most methods build one
 * HttpRequest with the requestConfig passed to BaseDao and let it map the reply onto a response
 * class. The version check and splash ad instead fetch a raw string and hand it to ResultParser.
 * The channel and site methods can switch to a static JSON URL, and then set success from whether
 * the parsed object has an id. downloadFiles drives downloadFile once per URL, with one shared
 * progress callback.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.dao.BaseDao;
import com.solmelio.gansu.common.network.download.DownloadManager.DownloadTask.ProgressCallback;
import com.solmelio.gansu.common.network.http.HttpRequest;
import com.solmelio.gansu.common.network.http.RequestConfig;
import com.solmelio.gansu.common.network.http.request.HttpMethod;
import com.solmelio.gansu.common.network.http.request.RequestParam;
import com.solmelio.gansu.common.utils.Logger;
import com.solmelio.gansu.dao.config.SiteHelper;
import com.solmelio.gansu.dao.parser.ResultParser;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;

import java.io.File;
import java.util.List;

/**
 * 主页数据接口
 */
public class MainDao extends BaseDao {

    /**
     * Both arguments go to BaseDao, which keeps the requestConfig used by every request here.
     */
    public MainDao(Context context, RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * 版本更新
     */
    public VersionUpdateResult checkVersionUpdate(VersionUpdateParams params) {
        // The whole URL comes from the params. requestString is given an empty string and no
        // params, and ResultParser turns the raw text into the result.
        HttpRequest httpRequest = new HttpRequest(params.getJsonUrl(), requestConfig);
        String responseString = httpRequest.requestString("", HttpMethod.GET);
        return ResultParser.parseVersionUpdateResult(responseString);
    }

    /**
     * 获取频道列表
     */
    public ChannelListResult fetchChannelList(ChannelListParams params) {
        // TextUtils.isEmpty treats null and "" alike. Either one selects the API endpoint with
        // POSTed params; otherwise the static JSON at that path is fetched with GET and no params.
        if (TextUtils.isEmpty(params.getJsonPath())) {
            HttpRequest httpRequest = new HttpRequest("configapi/api/config/channel/getChannelList", requestConfig);
            return httpRequest.request(ChannelListResult.class, HttpMethod.POST, params.getMap());
        } else {
            HttpRequest httpRequest = new HttpRequest(params.getJsonPath(), requestConfig);
            ChannelListResult result = httpRequest.request(ChannelListResult.class, HttpMethod.GET, null);
            // Success here rests only on whether an id was parsed. An id of "12" gives true, while
            // null or "" gives false.
            result.set_success(!TextUtils.isEmpty(result.getId()));
            return result;
        }
    }

    /**
     * Follows the same raw-string path as checkVersionUpdate: the ad URL comes from the param
     * object and ResultParser builds the SplashADResult.
     */
    public SplashADResult fetchSplashAd(RequestSplashADParam requestSplashADParam) {
        HttpRequest httpRequest = new HttpRequest(requestSplashADParam.getJsonUrl(), requestConfig);
        String responseString = httpRequest.requestString("", HttpMethod.GET);
        return ResultParser.parseSplashAdResult(responseString);
    }

    /**
     * 处理下载文件请求
     */
    public boolean downloadFile(String filePath, String url, ProgressCallback progressCallback) {
        // The result starts false, so a null path or URL returns false without making any request.
        boolean resultSucceed = false;
        if (filePath == null || url == null) {
            resultSucceed = false;
        } else {
            try {
                //判断本地文件是否已经存在
                File localFile = new File(filePath);
                // An existing file counts as success with no download. The callback is told 100 of
                // 100, done, so callers see completion either way.
                if (localFile.exists()) {
                    resultSucceed = true;
                    if (progressCallback != null) {
                        progressCallback.onProgress(100, 100, true);
                    }
                } else {
                    if (url.endsWith("/")) {
                        url = url.substring(0, url.length() - 1);
                    }
                    HttpRequest fileRequest = new HttpRequest(url, requestConfig);
                    // The target file and the progress callback are passed as named RequestParams.
                    // The callback may be null on this path, because it is only null-checked in
                    // the exists branch.
                    RequestParam fileParam = fileRequest.buildParam("file", localFile);
                    RequestParam progressParam = fileRequest.buildParam("callback", progressCallback);
                    int code = fileRequest.requestForCode("", HttpMethod.DOWNLOAD, fileParam, progressParam);
                    // Only a code of 0 counts as success, and any other code leaves the result
                    // false.
                    if (code == 0) {
                        resultSucceed = true;
                    }
                }
            } catch (Exception e) {
                // Any exception from the file check or the download is logged and turned into
                // false, so callers never see it thrown.
                Logger.error("MainDao " + e.getMessage());
                resultSucceed = false;
            }
        }
        return resultSucceed;
    }

    /**
     * 依次下载文件，本地文件名取自链接最后一段，遇到失败即停止
     */
    public boolean downloadFiles(String dirPath, List<String> urlList, ProgressCallback progressCallback) {
        boolean resultSucceed = false;
        // A null or empty list yields false, not a vacuous true.
        if (urlList == null || urlList.isEmpty()) {
            resultSucceed = false;
        } else {
            for (String url : urlList) {
                String filePath = dirPath + url.substring(url.lastIndexOf("/"));
                // Files already on disk count as successes, so a repeat run only fetches what is
                // missing. If every URL succeeds, the value returned is that of the last one.
                resultSucceed = downloadFile(filePath, url, progressCallback);
                if (!resultSucceed) {
                    return resultSucceed;
                }
            }
        }
        return resultSucceed;
    }

    /**
     * 获取频道信息
     */
    public ChannelInfoResponse fetchChannelInfo(ChannelInfoParams params) {
        // The path has no scheme or host, like the other configapi, memberapi, integralapi and
        // operationapi paths in this class.
        HttpRequest httpRequest = new HttpRequest("configapi/api/config/channel/getChannelById", requestConfig);
        return httpRequest.request(ChannelInfoResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取二级频道列表
     */
    public ChannelListResult fetchChildChannelList(ChannelListParams params) {
        // The branch choice is the same as in fetchChannelList: an empty json path means the API
        // with POST, and otherwise a GET of the static JSON.
        if (TextUtils.isEmpty(params.getJsonPath())) {
            HttpRequest httpRequest = new HttpRequest("configapi/api/config/channel/getChildChannelListByCode", requestConfig);
            ChannelListResult resp = httpRequest.request(ChannelListResult.class, HttpMethod.POST, params.getMap());
            // The API puts second-level channels in children. They are moved into list and
            // children is cleared, so callers read them from the same field in both branches.
            if (resp.getChildren() != null) {
                resp.setList(resp.getChildren());
                resp.setChildren(null);
            }
            return resp;
        } else {
            HttpRequest httpRequest = new HttpRequest(params.getJsonPath(), requestConfig);
            ChannelListResult result = httpRequest.request(ChannelListResult.class, HttpMethod.GET, null);
            result.set_success(!TextUtils.isEmpty(result.getId()));
            return result;
        }
    }

    /**
     * 获取站点信息
     */
    public RequestSiteInfoResult fetchSiteInfo(boolean fromRemoteCdn) {
        // When true, SiteHelper.initSite() runs before the site JSON is fetched by GET with no
        // params. When false, the getSiteInfo endpoint is called with a GET.
        if (fromRemoteCdn) {
            SiteHelper.initSite();
            HttpRequest httpRequest = new HttpRequest("https://portal.example/json/config/site.sitejson", requestConfig);
            RequestSiteInfoResult result = httpRequest.request(RequestSiteInfoResult.class, HttpMethod.GET, null);
            // Success is set from the parsed id, as in the static channel branches. An empty or
            // null id marks the result unsuccessful.
            result._success = !TextUtils.isEmpty(result.getId());
            return result;
        } else {
            HttpRequest httpRequest = new HttpRequest("configapi/api/config/site/getSiteInfo", requestConfig);
            // No caller input is needed, so a new CommonParams is built here to supply the query
            // map.
            CommonParams params = new CommonParams();
            return httpRequest.request(RequestSiteInfoResult.class, HttpMethod.GET, params.getMap());
        }
    }

    /**
     * 订阅
     */
    public CommonResponse subscribe(CommonParams params) {
        HttpRequest httpRequest = new HttpRequest("memberapi/api/member/subscribe", requestConfig);
        // The caller's CommonParams map is posted as is, and any outcome comes back in the generic
        // CommonResponse.
        return httpRequest.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取积分明细
     */
    public IntegralDetailBaseResponse fetchIntegralDetail(IntegralDetailParams params) {
        HttpRequest request = new HttpRequest("integralapi/api/integral/detail/list", requestConfig);
        // The three points calls each POST their own params type and map the reply onto a matching
        // response class.
        return request.request(IntegralDetailBaseResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取个人积分
     */
    public PersonalIntegralResponse fetchPersonalIntegral(PersonalIntegralParams params) {
        HttpRequest request = new HttpRequest("integralapi/api/integral/user/query", requestConfig);
        return request.request(PersonalIntegralResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取积分规则
     */
    public IntegralRuleResponse fetchIntegralRule(IntegralRuleParams params) {
        HttpRequest request = new HttpRequest("integralapi/api/integral/rule/display", requestConfig);
        return request.request(IntegralRuleResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 向服务器上报App打开事件
     */
    public CommonResponse reportOpenApp(OpenAppParams params) {
        HttpRequest request = new HttpRequest("operationapi/api/operation/statistics/openApp", requestConfig);
        // The open-app event goes out with GET and query values, unlike the POSTed subscribe and
        // points calls.
        return request.request(CommonResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取app配置
     */
    public AppConfigBean fetchAppConfig() {
        HttpRequest request = new HttpRequest("configapi/api/config/appTpl/getClienttplData", requestConfig);
        // Takes no arguments: the POST body is the map of a freshly built CommonParams.
        return request.request(AppConfigBean.class, HttpMethod.POST, new CommonParams().getMap());
    }
}
