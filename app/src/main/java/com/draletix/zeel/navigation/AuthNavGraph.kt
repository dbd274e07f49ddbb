/*
 * Registers the sign-up flow as one nested graph. The sign-up, personalization and terms screens
 * all get the same NavHostController, so moving between them, and leaving the flow, is done from
 * inside those screens.
 */
package com.draletix.zeel.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.draletix.zeel.screens.personalization.Personalization
import com.draletix.zeel.screens.signup.SignUp
import com.draletix.zeel.screens.terms.TermsConditions

fun NavGraphBuilder.authNavGraph(
    navController: NavHostController
){
    // Navigating to Graph.AUTHENTICATION opens this nested graph at its start destination.
    navigation(
        route = Graph.AUTHENTICATION,
        startDestination = AuthScreens.SignUp.route
    ){


        // Callers must navigate with exactly these AuthScreens routes; an unregistered route makes
        // navigate() throw.
        composable(route = AuthScreens.SignUp.route){
           SignUp(navController = navController)
        }

         // Personalization and Terms are reached only from inside the flow, because the graph
         // always opens on SignUp.
         composable(route = AuthScreens.Personalize.route){
             Personalization(navController = navController)
         }

        composable(route = AuthScreens.Terms.route){
            TermsConditions(navController = navController)
        }


    }
}
