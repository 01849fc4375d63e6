/*
 * Checks every MainDao and BoardDao call against a MockWebServer that is also the base URL. Each
 * test queues canned answers with answer, makes its calls in the same order, then reads the
 * recorded requests back one by one with assertSent, comparing method, path with query, and body.
 * paged adds page=1 so each test can see where params go: in the body for a POST, in the query for
 * a GET. SiteHelper's static id is cleared before each test, so only tests that call initSite or
 * fetchSiteInfo(true) see a siteId.
 */
package com.solmelio.gansu.dao.api;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.http.RequestConfig;
import com.solmelio.gansu.dao.config.SiteHelper;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    /**
     * An answer that sets _success, since HttpRequest.request reads success only from the answer.
     */
    private static final String OK = "{\"_success\":true}";

    private final MockWebServer server = new MockWebServer();
    private MainDao main;
    private BoardDao board;
    /**
     * Progress lines from report, as current/total with " finished" on the last one.
     */
    private final List<String> reports = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // SiteHelper keeps the site id statically: each test starts with none set.
        Field siteId = SiteHelper.class.getDeclaredField("siteId");
        siteId.setAccessible(true);
        // Null as the target because the field is static; setAccessible above is needed because it
        // is private.
        siteId.set(null, null);
        // Using the server's root as base makes relative API paths land on it.
        RequestConfig config = new RequestConfig(server.url("/").toString());
        main = new MainDao(RuntimeEnvironment.getApplication(), config);
        board = new BoardDao(RuntimeEnvironment.getApplication(), config);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each body is queued as a 200 answer; the server hands them out in the order queued.
     */
    private void answer(String... bodies) {
        for (String body : bodies) {
            server.enqueue(new MockResponse().setBody(body));
        }
    }

    /**
     * The request taken is the oldest one not yet read, so calls must be checked in the order they
     * were made.
     */
    private void assertSent(CommonResponse response, String requestLine, String body) throws Exception {
        assertTrue(response._success);
        // Waits up to one second; a timeout gives null and the next line then throws.
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals(requestLine, request.getMethod() + " " + request.getPath());
        // Reading drains the body; a GET gives the empty string.
        assertEquals(body, request.getBody().readUtf8());
    }

    /**
     * Works on the live map and returns the same object so it can wrap a constructor inline.
     */
    private static <T extends CommonParams> T paged(T params) {
        params.getMap().put("page", "1");
        return params;
    }

    /**
     * Matches ProgressCallback's shape so this::report can be passed as one.
     */
    private void report(long current, long total, boolean finished) {
        reports.add(current + "/" + total + (finished ? " finished" : ""));
    }

    /**
     * Both answers are a bare {}, yet success is expected, so these calls must mark parsed results
     * successful themselves, as ResultParser does; full URLs are fetched with GET at their own
     * path.
     */
    @Test
    public void versionAndSplashAdAreReadFromTheirJsonUrls() throws Exception {
        answer("{}", "{}");
        String version = server.url("/version.json").toString();
        assertSent(main.checkVersionUpdate(new VersionUpdateParams(version)), "GET /version.json", "");
        String splash = server.url("/splash.json").toString();
        assertSent(main.fetchSplashAd(new RequestSplashADParam(splash)), "GET /splash.json", "");
    }

    /**
     * The first answer sets _success and the second doesn't, yet both are expected to succeed: an
     * empty path posts page=1 to the API, a non-empty one is a GET of that file.
     */
    @Test
    public void channelListPostsToTheApiOrReadsStaticJson() throws Exception {
        answer("{\"_success\":true,\"list\":[{},{}]}", "{\"id\":\"home\",\"list\":[{}]}");
        ChannelListResult api = main.fetchChannelList(paged(new ChannelListParams("")));
        assertSent(api, "POST /configapi/api/config/channel/getChannelList", "page=1");
        assertEquals(2, api.getList().size());
        ChannelListResult json = main.fetchChannelList(paged(new ChannelListParams("channels/home.json")));
        assertSent(json, "GET /channels/home.json", "");
        assertEquals(1, json.getList().size());
    }

    /**
     * The answer has only children, and the test expects two items in list with children null
     * afterwards.
     */
    @Test
    public void childChannelsAreMovedIntoList() throws Exception {
        answer("{\"_success\":true,\"children\":[{},{}]}");
        ChannelListResult result = main.fetchChildChannelList(paged(new ChannelListParams(null)));
        assertSent(result, "POST /configapi/api/config/channel/getChildChannelListByCode", "page=1");
        assertEquals(2, result.getList().size());
        assertNull(result.getChildren());
    }

    @Test
    public void channelInfoIsPosted() throws Exception {
        answer(OK);
        assertSent(main.fetchChannelInfo(paged(new ChannelInfoParams())),
                "POST /configapi/api/config/channel/getChannelById", "page=1");
    }

    /**
     * The first answer carries no _success and still must count as success. The second call sends
     * siteId=1 though setUp cleared it, so the first call must have set the default site.
     */
    @Test
    public void siteInfoFromTheCdnSetsTheDefaultSiteForLaterParams() throws Exception {
        answer("{\"id\":\"620000\"}", "{\"_success\":true,\"id\":\"7\"}");
        RequestSiteInfoResult cdn = main.fetchSiteInfo(true);
        assertSent(cdn, "GET /json/config/site.sitejson", "");
        assertEquals("620000", cdn.getId());
        RequestSiteInfoResult api = main.fetchSiteInfo(false);
        assertSent(api, "GET /configapi/api/config/site/getSiteInfo?siteId=" + SiteHelper.DEFAULT_SITE_ID, "");
        assertEquals("7", api.getId());
    }

    @Test
    public void subscribeIsPosted() throws Exception {
        answer(OK);
        assertSent(main.subscribe(paged(new CommonParams())), "POST /memberapi/api/member/subscribe", "page=1");
    }

    /**
     * Three answers for three calls, taken in the same order.
     */
    @Test
    public void pointsArePostedToTheirPaths() throws Exception {
        answer(OK, OK, OK);
        assertSent(main.fetchIntegralDetail(paged(new IntegralDetailParams())),
                "POST /integralapi/api/integral/detail/list", "page=1");
        assertSent(main.fetchPersonalIntegral(paged(new PersonalIntegralParams())),
                "POST /integralapi/api/integral/user/query", "page=1");
        assertSent(main.fetchIntegralRule(paged(new IntegralRuleParams())),
                "POST /integralapi/api/integral/rule/display", "page=1");
    }

    /**
     * Unlike most calls, open-app params are expected in the query and the body is empty.
     */
    @Test
    public void openAppIsReportedAsQueryValues() throws Exception {
        answer(OK);
        assertSent(main.reportOpenApp(paged(new OpenAppParams())),
                "GET /operationapi/api/operation/statistics/openApp?page=1", "");
    }

    /**
     * initSite runs first, and the body holds only siteId, so the params must be built inside the
     * call after it.
     */
    @Test
    public void appConfigPostsTheDefaultParams() throws Exception {
        SiteHelper.initSite();
        answer(OK);
        assertSent(main.fetchAppConfig(), "POST /configapi/api/config/appTpl/getClienttplData",
                "siteId=" + SiteHelper.DEFAULT_SITE_ID);
    }

    /**
     * "abc" is 3 bytes with a stated length of 3, so requestForCode's last report is current 3,
     * total 3, finished.
     */
    @Test
    public void downloadFileWritesTheBody() throws Exception {
        answer("abc");
        File file = new File(Files.createTempDirectory("download").toFile(), "a.txt");
        assertTrue(main.downloadFile(file.getPath(), server.url("/files/a.txt").toString(), this::report));
        assertEquals("abc", new String(Files.readAllBytes(file.toPath())));
        assertEquals("3/3 finished", reports.get(reports.size() - 1));
    }

    /**
     * Each file is expected to be named after its URL's last segment; a null callback is allowed.
     */
    @Test
    public void downloadFilesNamesEachFileAfterItsUrl() throws Exception {
        answer("a", "b");
        File folder = Files.createTempDirectory("download").toFile();
        assertTrue(main.downloadFiles(folder.getPath(),
                Arrays.asList(server.url("/files/a.txt").toString(), server.url("/files/b.txt").toString()), null));
        assertEquals("a", new String(Files.readAllBytes(new File(folder, "a.txt").toPath())));
        assertEquals("b", new String(Files.readAllBytes(new File(folder, "b.txt").toPath())));
    }

    /**
     * A file that already exists must give true with no request and a single report of 100/100
     * finished. Null arguments give false, and a 404 gives false for a path not yet there.
     */
    @Test
    public void downloadFileRefusals() throws Exception {
        File existing = File.createTempFile("existing", ".txt");
        assertTrue(main.downloadFile(existing.getPath(), server.url("/x").toString(), this::report));
        assertEquals(Collections.singletonList("100/100 finished"), reports);
        assertEquals(0, server.getRequestCount());
        assertFalse(main.downloadFile(null, null, null));
        server.enqueue(new MockResponse().setResponseCode(404));
        assertFalse(main.downloadFile(existing.getPath() + ".new", server.url("/x").toString(), null));
    }

    /**
     * An empty list gives false without a request; with a 404 for the first of two URLs only one
     * request is made, so the loop stops there.
     */
    @Test
    public void downloadFilesStopsAtTheFirstFailure() throws Exception {
        assertFalse(main.downloadFiles("/tmp", Collections.emptyList(), null));
        server.enqueue(new MockResponse().setResponseCode(404));
        File folder = Files.createTempDirectory("download").toFile();
        assertFalse(main.downloadFiles(folder.getPath(),
                Arrays.asList(server.url("/a.txt").toString(), server.url("/b.txt").toString()), null));
        assertEquals(1, server.getRequestCount());
    }

    /**
     * Answers go out in order: the 500 to subscribe, whose body is never read, "not json" to the
     * version check, and an empty list to the static channel JSON, which must count as failure
     * though it parses.
     */
    @Test
    public void failedAnswersGiveUnsuccessfulResults() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody(OK));
        answer("not json", "{\"list\":[]}");
        assertFalse(main.subscribe(new CommonParams())._success);
        assertFalse(main.checkVersionUpdate(new VersionUpdateParams(server.url("/version.json").toString()))._success);
        assertFalse(main.fetchChannelList(new ChannelListParams("channels/home.json"))._success);
    }

    /**
     * The multipart body must hold page as a one-byte field, the file part named file with the
     * temp file's own name, and the file's bytes.
     */
    @Test
    public void uploadImageSendsTheFileAsAMultipartPart() throws Exception {
        answer(OK);
        File image = File.createTempFile("image", ".png");
        Files.write(image.toPath(), "png bytes".getBytes());
        assertTrue(board.uploadImage(paged(new BoradUpLoadParams(image)))._success);
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST /govapi/api/app/image/upload", request.getMethod() + " " + request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("form-data; name=\"page\"\r\nContent-Length: 1\r\n\r\n1\r\n"));
        assertTrue(body.contains("form-data; name=\"file\"; filename=\"" + image.getName() + "\""));
        assertTrue(body.contains("png bytes"));
    }

    /**
     * setUp cleared the site, so id=42 is the only query value.
     */
    @Test
    public void boardDetailSendsTheIdAsQuery() throws Exception {
        answer(OK);
        assertSent(board.fetchBoardDetail(new GovDetailParams("42")),
                "GET /govapi/api/getAppMessageBoradContent?id=42", "");
    }

    /**
     * The domain lookup is posted; the other four lookups are expected to put their params in the
     * query.
     */
    @Test
    public void boardLookupsGoToTheirPaths() throws Exception {
        answer(OK, OK, OK, OK, OK);
        assertSent(board.fetchBoardDomain(paged(new CommonParams())),
                "POST /govapi/api/getAppMessageBoradDomain", "page=1");
        assertSent(board.fetchBoardLeaderList(paged(new CommonParams())),
                "GET /govapi/api/getAppMessageBoradLeaderList?page=1", "");
        assertSent(board.fetchBoardStatistics(paged(new CommonParams())),
                "GET /govapi/api/appMessageBoradStatistics?page=1", "");
        assertSent(board.fetchBoardDeptList(paged(new CommonParams())),
                "GET /govapi/api/getAppMessageBoradDeptList?page=1", "");
        assertSent(board.fetchBoardTypes(paged(new CommonParams())),
                "GET /govapi/api/getAppMessageBoardType?page=1", "");
    }

    @Test
    public void addAndEditPostTheSameParamsToTheirPaths() throws Exception {
        answer(OK, OK);
        assertSent(board.addBoard(paged(new BoradEditParams())), "POST /govapi/api/addAppMessageBorad", "page=1");
        assertSent(board.editBoard(paged(new BoradEditParams())), "POST /govapi/api/editAppMessageBorad", "page=1");
    }

    @Test
    public void boardListIsQueriedAndSearchIsPosted() throws Exception {
        answer(OK, OK);
        assertSent(board.fetchBoardList(paged(new BoradListParams())),
                "GET /govapi/api/getAppMessageBoradList?page=1", "");
        assertSent(board.searchBoard(paged(new BoradSerchParams())),
                "POST /govapi/api/getAppMessageBoradSearchList", "page=1");
    }

    /**
     * The id is expected twice: as the last path segment and as the form body.
     */
    @Test
    public void deleteBoardPutsTheIdInItsOwnPathSegment() throws Exception {
        answer(OK);
        assertSent(board.deleteBoard(new GovDetailParams("42")), "POST /govapi/api/deleteAppMessageBorad/42", "id=42");
    }
}
