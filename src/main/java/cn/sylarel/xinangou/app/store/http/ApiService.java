/*
 * Declares the store app's network calls as a Retrofit interface, where each method becomes either
 * a GET or a form-encoded POST against the same relative path "m/". Each method returns an RxJava
 * 1 Observable that emits a HttpResult wrapper around a typed payload. The path never changes, so
 * within this interface one call differs from another only by its HTTP method and the entries the
 * caller puts in its parameter map. GET methods send that map as the query string and POST methods
 * send it as the request body, and the response body is converted into the declared payload type.
 * No request goes out until something subscribes, and each new subscription sends the request
 * again.
 */
package cn.sylarel.xinangou.app.store.http;

import cn.sylarel.xinangou.app.store.model.request.AddProductRequest;
import cn.sylarel.xinangou.app.store.model.request.BillGoodsRequest;
import cn.sylarel.xinangou.app.store.model.request.BillInfoRequest;
import cn.sylarel.xinangou.app.store.model.response.AddProductInit;
import cn.sylarel.xinangou.app.store.model.response.AddProductResponse;
import cn.sylarel.xinangou.app.store.model.response.BankInfo;
import cn.sylarel.xinangou.app.store.model.response.Bill;
import cn.sylarel.xinangou.app.store.model.response.BillAddorUpdate;
import cn.sylarel.xinangou.app.store.model.response.BillGoodsName;
import cn.sylarel.xinangou.app.store.model.response.BillHistory;
import cn.sylarel.xinangou.app.store.model.response.BillOrder;
import cn.sylarel.xinangou.app.store.model.response.BillPageData;
import cn.sylarel.xinangou.app.store.model.response.BillStatus;
import cn.sylarel.xinangou.app.store.model.response.BillTipsInfo;
import cn.sylarel.xinangou.app.store.model.response.BusinessCard;
import cn.sylarel.xinangou.app.store.model.response.CategoryResponse;
import cn.sylarel.xinangou.app.store.model.response.CategorySelectResponse;
import cn.sylarel.xinangou.app.store.model.response.ChatUser;
import cn.sylarel.xinangou.app.store.model.response.ClauseSet;
import cn.sylarel.xinangou.app.store.model.response.CompanyListResult;
import cn.sylarel.xinangou.app.store.model.response.CustomerDetail;
import cn.sylarel.xinangou.app.store.model.response.CustomerGroup;
import cn.sylarel.xinangou.app.store.model.response.CustomerInfo;
import cn.sylarel.xinangou.app.store.model.response.CustomerList;
import cn.sylarel.xinangou.app.store.model.response.DepositInit;
import cn.sylarel.xinangou.app.store.model.response.DepositResponse;
import cn.sylarel.xinangou.app.store.model.response.DepositResult;
import cn.sylarel.xinangou.app.store.model.response.EvaluateEntity;
import cn.sylarel.xinangou.app.store.model.response.FansPageData;
import cn.sylarel.xinangou.app.store.model.response.GetBankListResponse;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.app.store.model.response.LabelsResult;
import cn.sylarel.xinangou.app.store.model.response.NoticeListResponse;
import cn.sylarel.xinangou.app.store.model.response.PDFpath;
import cn.sylarel.xinangou.app.store.model.response.Product;
import cn.sylarel.xinangou.app.store.model.response.ProductCountResult;
import cn.sylarel.xinangou.app.store.model.response.ProductSearch;
import cn.sylarel.xinangou.app.store.model.response.SaleAmountResponse;
import cn.sylarel.xinangou.app.store.model.response.SaleClientResponse;
import cn.sylarel.xinangou.app.store.model.response.SaleDataResponse;
import cn.sylarel.xinangou.app.store.model.response.SaleGoodsResponse;
import cn.sylarel.xinangou.app.store.model.response.ShopBasicInfo;
import cn.sylarel.xinangou.app.store.model.response.ShopContact;
import cn.sylarel.xinangou.app.store.model.response.ShopDetailInfo;
import cn.sylarel.xinangou.app.store.model.response.ShopMarket;
import cn.sylarel.xinangou.app.store.model.response.ShopSetting;
import cn.sylarel.xinangou.app.store.model.response.ShortUrl;
import cn.sylarel.xinangou.app.store.model.response.StoreAddress;
import cn.sylarel.xinangou.app.store.model.response.StoreNotice;
import cn.sylarel.xinangou.app.store.model.response.StorePictures;
import cn.sylarel.xinangou.app.store.model.response.TransportTemplateResponse;
import cn.sylarel.xinangou.app.store.model.response.TypeProduct;
import cn.sylarel.xinangou.app.store.model.response.TypeResponse;
import cn.sylarel.xinangou.app.store.model.response.UploadProductUrl;
import cn.sylarel.xinangou.app.store.model.response.Visitor;
import cn.sylarel.xinangou.app.store.model.response.VisitorOpportunity;
import cn.sylarel.xinangou.app.store.model.response.getStoreMessageResponse;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.MyResponse;
import cn.sylarel.xinangou.lib.base.model.response.PageData;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit generates the implementation at runtime and requires the base URL to end in "/"; "m/"
 * is appended beneath it, so a base path ending in api/ makes every call here hit api/m/. An
 * RxJava 1 call adapter factory must be registered on that Retrofit instance for these Observable
 * return types to work. Non-2xx responses and network failures reach subscribers through onError,
 * while a 2xx response whose HttpResult reports a business error still arrives through onNext.
 */
public interface ApiService {

    /**
     * Each map entry becomes a query parameter whose value is the entry's toString(). A null map,
     * a null key or a null value makes Retrofit throw IllegalArgumentException while building the
     * request, so nothing partial is sent.
     */
    @GET("m/")
    Observable<HttpResult<ShopBasicInfo>> queryShopInfo(@QueryMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> updateShopInfo(@FieldMap Map<String, Object> params);

    /**
     * Method, path and payload type are identical to updateShopInfo, so only the map contents tell
     * the server which of the two operations is meant.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> postDealSetting(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> updateShopContactInfo(@FieldMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<ShopContact>> getShopContactInfo(@QueryMap Map<String, Object> params);

    /**
     * Product here is the store module's own model, which is a different class from the one
     * getProductSelect returns, even though both come wrapped in PageData.
     */
    @GET("m/")
    Observable<HttpResult<PageData<Product>>> getProductList(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<LabelsResult>> getProductLabels(@QueryMap Map<String, Object> params);

    /**
     * The response data is parsed into AddProductRequest, a class from the request package, so
     * renaming or retyping its fields also changes how this response is read.
     */
    @GET("m/")
    Observable<HttpResult<AddProductRequest>> getProduct(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<UploadProductUrl>> getUploadProductUrl(@QueryMap Map<String, Object> params);

    /**
     * queryIsExistWaterMark and uploadGetWaterMarkPic share the AddProductResponse payload, so a
     * change to that class affects what both calls return.
     */
    @GET("m/")
    Observable<HttpResult<AddProductResponse>> queryIsExistWaterMark(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<AddProductResponse>> uploadGetWaterMarkPic(@FieldMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<TransportTemplateResponse>> getTransportTemplateList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addOrUpdateProduct(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> updateProductStatus(@FieldMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<SaleGoodsResponse>> getSaleGoodsRankByMonth(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<SaleClientResponse>> getSaleClientByMonth(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<SaleAmountResponse>> getSaleAmountByMonth(@QueryMap Map<String, Object> params);

    /**
     * Search results are paged in PageData and use ProductSearch rather than Product, so they need
     * their own adapter-side handling.
     */
    @GET("m/")
    Observable<HttpResult<PageData<ProductSearch>>> searchProductList(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<CategorySelectResponse>> getCateSelect(@QueryMap Map<String, Object> params);

    /**
     * Returns paged CategoryResponse items, whereas getCateSelect returns a single
     * CategorySelectResponse object without any paging wrapper.
     */
    @GET("m/")
    Observable<HttpResult<PageData<CategoryResponse>>> searchSysCategory(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> markCategoryUnsuitable(@FieldMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<ShopSetting>> getShopSetting(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<TypeResponse>> loadProductTypes(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> createNewProductType(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> delProductType(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> renameTypeName(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> modifyTypeSort(@FieldMap Map<String, Object> params);

    /**
     * Items are TypeProduct, a separate model from Product, and this is the only list here grouped
     * by product type.
     */
    @GET("m/")
    Observable<HttpResult<PageData<TypeProduct>>> loadProductListByType(@QueryMap Map<String, Object> params);

    /**
     * moveProductsInType and removeProductsInType are both form POSTs with Object payloads, so the
     * caller gets no updated list back and must reload one itself.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> moveProductsInType(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> removeProductsInType(@FieldMap Map<String, Object> params);

    /**
     * Fans come wrapped in FansPageData instead of PageData, so their paging fields are parsed by
     * a different class than the visitor list uses, even though both hold Visitor items.
     */
    @GET("m/")
    Observable<HttpResult<FansPageData<Visitor>>> getFansList(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<Visitor>> getVisitorInfo(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<PageData<Visitor>>> getVisitorList(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<PageData<VisitorOpportunity>>> getVisitorOpportunityList(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<ChatUser>> getChatUserIM(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> flushSubscribe(@FieldMap Map<String, Object> params);

    /**
     * getCustomerInfo and getCustomerOnlineInfo both return CustomerInfo, so a field change in
     * that class alters both responses.
     */
    @GET("m/")
    Observable<HttpResult<CustomerInfo>> getCustomerInfo(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<PageData<CustomerGroup>>> getCustomerGroup(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<CompanyListResult>> getCompanyList(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<Object>> getVerifyCode(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addOrEditCustomer(@FieldMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<CustomerDetail>> getCustomerDetail(@QueryMap Map<String, Object> params);

    /**
     * The fully qualified name is needed because the imported simple name Product already refers
     * to the store module's class; this call returns the base library's Product.
     */
    @GET("m/")
    Observable<HttpResult<PageData<cn.sylarel.xinangou.lib.base.model.response.Product>>> getProductSelect(@QueryMap Map<String, Object> param);

    /**
     * The data is a bare JSON array bound to a List with no paging wrapper; getBankInfo,
     * getBankList, getSysLabels and getShopMarket follow the same pattern.
     */
    @GET("m/")
    Observable<HttpResult<List<ProductCountResult>>> getProductCount(@QueryMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> deleteCustomer(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addToCustomer(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> importCustomer(@FieldMap Map<String, Object> params);

    /**
     * MyResponse, ShareInfoResult, PageData and HttpResult come from the base library package, so
     * changing them affects code outside this store module.
     */
    @GET("m/")
    Observable<HttpResult<MyResponse>> getMyInformation(@QueryMap Map<String, Object> param);

    @GET("m/")
    Observable<HttpResult<ClauseSet>> initClause(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> saveClauseContent(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> closeDisplayClause(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> openDisplayClause(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addStoreNotice(@FieldMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<StoreNotice>> getStoreNotice(@QueryMap Map<String, Object> param);

    @GET("m/")
    Observable<HttpResult<Object>> clearNewOrderMark(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<CustomerInfo>> getCustomerOnlineInfo(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addEditOnlineCustomer(@FieldMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<PageData<CustomerList>>> getOnlineCustomerList(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<PageData<EvaluateEntity>>> getEvaluate(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<StoreAddress>> getStoreAddress(@QueryMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> updateStoreAddress(@FieldMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<StorePictures>> getStorePictures(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> updateStorePictures(@FieldMap Map<String, Object> params);

    /**
     * Unlike most POSTs here, this one returns a typed payload, BillAddorUpdate, so the caller
     * receives data back from the save and not just a status.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<BillAddorUpdate>> addOrUpdateBillInfo(@FieldMap Map<String, Object> params);

    /**
     * Returns a BillOrder payload instead of Object, giving the caller typed data from the created
     * order.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<BillOrder>> createBillOrder(@FieldMap Map<String, Object> params);

    /**
     * As with getProduct, the data is parsed into a request-package class, BillInfoRequest, so its
     * field names govern how this response is read.
     */
    @GET("m/")
    Observable<HttpResult<BillInfoRequest>> loadBillInfo(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<BillHistory>> getSearchHistory(@QueryMap Map<String, Object> params);

    /**
     * Bills come wrapped in BillPageData rather than the shared PageData, so this list's paging
     * fields are parsed by that bill-specific class.
     */
    @GET("m/")
    Observable<HttpResult<BillPageData<Bill>>> loadBillListInfo(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> deleteBill(@FieldMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<BillGoodsName>> loadHistoryGoodsNameList(@QueryMap Map<String, Object> params);

    /**
     * Parses the data into BillGoodsRequest, a request-package model, keyed by whatever goods-name
     * entry the caller puts in the map.
     */
    @GET("m/")
    Observable<HttpResult<BillGoodsRequest>> loadHistoryProductByGoodsName(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addBillProduct(@FieldMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<BillTipsInfo>> getOpenBillDialogInfo(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<BillStatus>> getOpenBillStatusInfo(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addOrModifyBankInfo(@FieldMap Map<String, Object> params);

    /**
     * Bank details arrive as a List of BankInfo, while getBankList returns a List of
     * GetBankListResponse; the two are separate models.
     */
    @GET("m/")
    Observable<HttpResult<List<BankInfo>>> getBankInfo(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<NoticeListResponse>> getMerchantsNotices(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> startStore(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> modifyStoreName(@FieldMap Map<String, Object> params);

    /**
     * A GET with an Object payload, so the outcome can be read only from the HttpResult wrapper
     * and no typed data comes back.
     */
    @GET("m/")
    Observable<HttpResult<Object>> validStoreName(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<AddProductInit>> getAddProductInit(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<List<GetBankListResponse>>> getBankList(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<BusinessCard>> getBusinessCard(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<SaleDataResponse>> getStoreSaleData(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<PDFpath>> getPDFpath(@QueryMap Map<String, Object> params);

    /**
     * submitWithdrawals returns DepositResult and confirmWithdrawals returns DepositResponse, two
     * distinct classes, while getWithdrawalsInfo supplies DepositInit; keep each parser matched to
     * its own call.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<DepositResult>> submitWithdrawals(@FieldMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<DepositInit>> getWithdrawalsInfo(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<DepositResponse>> confirmWithdrawals(@FieldMap Map<String, Object> params);

    /**
     * A form POST that returns a typed ShortUrl payload rather than the Object that most other
     * POSTs here return.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<ShortUrl>> shortUrl(@FieldMap Map<String, Object> params);

    /**
     * The data is declared as a plain String, so the result is read straight from HttpResult
     * without any model class; generateDefaultBillNO works the same way.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<String>> checkFirstIntoBills(@FieldMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<List<GetSysLabelResponse>>> getSysLabels(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<ShareInfoResult>> getShareInfo(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<ShopDetailInfo>> getShopDetailInfo(@QueryMap Map<String, Object> param);

    @GET("m/")
    Observable<HttpResult<String>> generateDefaultBillNO(@QueryMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<List<ShopMarket>>> getShopMarket(@QueryMap Map<String, Object> param);

    /**
     * The payload class name getStoreMessageResponse starts with a lowercase letter, and that
     * exact name must be used wherever this type is referenced.
     */
    @GET("m/")
    Observable<HttpResult<getStoreMessageResponse>> getShopMessage(@QueryMap Map<String, Object> params);

    /**
     * Sends the shop message as form fields; its Object payload means callers learn only success
     * or failure and must call getShopMessage again to see stored values.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> postShopMessage(@FieldMap Map<String, Object> params);
}
